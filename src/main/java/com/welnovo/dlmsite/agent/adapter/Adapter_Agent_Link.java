/*
 * Builds list rows for agent links, each showing the agent's name and call, SMS and face-to-face
 * counts, and turns those three counts into buttons. Tapping call or SMS hands the agent's mobile
 * and the row's link_id to UsePhoneUtils. Tapping face-to-face asks for camera permission through
 * TedPermission, then starts the camera for a result on AgentInteractActivity. The activity,
 * imgUri and list come from the constructor and are shared by every row.
 */
package com.welnovo.dlmsite.agent.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.AgentInteractActivity;
import com.welnovo.dlmsite.bean.Bean_Agent_Link;
import com.welnovo.dlmsite.utils.UsePhoneUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Agent_Link extends BaseAdapter {
    /**
     * Typed as the concrete AgentInteractActivity rather than a plain Context because the camera
     * path writes its linkid_camera field and calls startActivityForResult and grantUriPermission
     * on it.
     */
    private AgentInteractActivity activity;
    private List<Bean_Agent_Link.ItemsBean> list = new ArrayList<>();
    /**
     * Output location for every capture: all rows write their photo to this one Uri, and only
     * linkid_camera tells captures apart.
     */
    private Uri imgUri;

    public Adapter_Agent_Link(AgentInteractActivity activity, List<Bean_Agent_Link.ItemsBean> list, Uri imgUri) {
        this.activity = activity;
        this.list = list;
        this.imgUri = imgUri;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.agent_agtlink_lv_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.agent_agtlink_item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.agent_agtlink_item_phone);
            holder.sms = (TextView) convertView.findViewById(R.id.agent_agtlink_item_sms);
            holder.face = (TextView) convertView.findViewById(R.id.agent_agtlink_item_face);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Bean_Agent_Link.ItemsBean bean = list.get(position);
        holder.name.setText(bean.agent_name);
        // Counts go through String.valueOf because setText with an int would be read as a string
        // resource id.
        holder.phone.setText(String.valueOf(bean.link_phonenum));
        holder.sms.setText(String.valueOf(bean.link_smsnum));
        holder.face.setText(String.valueOf(bean.link_facenum));
        // Listeners are set on every bind, not only on inflation, so a recycled row does not keep
        // the previous item's number and link_id.
        setAgt_callClick(holder.phone, bean.agent_mobile,activity, bean.link_id);
        setAgt_smsClick(holder.sms, bean.agent_mobile, activity, bean.link_id);
        setFacetoface_onClick(holder.face, bean.link_id);
        return convertView;
    }

    class Holder {
        TextView name, phone, sms, face;
    }

    /***
     * 打电话
     *
     * @param tv      设置点击的View
     * @param number  传进来的电话号码
     * @param context 当前的Context
     */
    private void setAgt_callClick(View tv, final String number, final Context context, final long agent_id) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // agent_id here holds the row's link_id, as passed from getView.
                UsePhoneUtils.agtcall(number, context, agent_id);
            }
        });
    }

    /***
     * 发短信
     *
     * @param textView 设置点击的View
     * @param number   传进来的电话号码
     * @param context  当前的Context
     */
    private void setAgt_smsClick(TextView textView, final String number, final Context context, final long agent_id) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsePhoneUtils.agentsms(number, context, agent_id);
            }
        });
    }

    /***
     * 拍照
     *
     * @param view 设置点击的View
     */
    private void setFacetoface_onClick(View view, final long link_id) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraUse(link_id);
            }
        });
    }

    /***
     * 调用相机
     */
    private void cameraUse(final long link_id) {
        // The capture starts only in onPermissionGranted after CAMERA is checked. On denial the
        // library uses the message and button texts set here.
        new TedPermission(activity)
                .setDeniedMessage("您选择了拒绝调用相机权限，请在【设置】 ☞ 【权限】里面打开【相机】权限")
                .setPermissions(
                        Manifest.permission.CAMERA)
                .setDeniedCloseButtonText("关闭")
                .setGotoSettingButtonText("去设置权限")
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        //调用相机
                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image to imgUri instead of
                        // returning only a thumbnail in the result.
                        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        //临时授予相机应用读写Uri的权限
                        List<ResolveInfo> resolvedIntentActivities = activity.getPackageManager().queryIntentActivities(intent_camera, PackageManager.MATCH_DEFAULT_ONLY);
                        // Each activity able to handle the capture intent gets an explicit read
                        // and write grant on imgUri, so whichever camera app runs can store the
                        // photo there.
                        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                            String packageName = resolvedIntentInfo.activityInfo.packageName;// 包名
                            activity.grantUriPermission(packageName, imgUri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // The link_id is stored on the activity before launch because the capture
                        // result returns to the activity with request code 0, not to this adapter.
                        activity.linkid_camera = link_id;
                        activity.startActivityForResult(intent_camera, 0);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }


                })
                .check();
    }
}
