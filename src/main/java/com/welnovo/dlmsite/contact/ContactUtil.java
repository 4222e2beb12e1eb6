/*
 * Reads phone contacts and orders contact-like lists by the first letter of a name's pinyin.
 * getAllCallRecords queries phone rows, reduces numbers to digits, derives each row's initial with
 * str2pinyin and buckets the rows; the other three ordering methods bucket lists whose items
 * already carry contact_pinyin. Every ordering method returns the '#' bucket first, then A to Z,
 * and keeps input order within a bucket, which for the phone query is the provider's primary sort
 * key order. lookupRawId finds a raw contact id by display name, and isChineseChar tests whether a
 * whole string is CJK ideographs.
 */
package com.welnovo.dlmsite.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.welnovo.dlmsite.bean.Bean_Agtsimplelist;
import com.welnovo.dlmsite.bean.Bean_Batch;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUtil {

    /**
     * Returns the _ID of the first raw contact with this display name whose DELETED flag is 0; if
     * none matches or the query returns null, the result is 0.
     */
    public static long lookupRawId(Context c, String username) {
        final String[] PROJECTION = new String[]{
                ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.DELETED
        };
        Cursor cursor = null;
        long rawContactId = 0;
        cursor = c.getContentResolver().query(
                ContactsContract.RawContacts.CONTENT_URI,
                PROJECTION,
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + "=? ",
                new String[]{username},
                null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 1 is DELETED and column 0 is _ID, following PROJECTION's order.
                if (cursor.getInt(1) == 0) {
                    rawContactId = cursor.getLong(0);
                    break;
                }
            }
            cursor.close();
        }
        return rawContactId;
    }

    public static ArrayList<Contact_bean> getAllCallRecords(Context context, boolean isfilter) {
        char key;
        // All 27 buckets exist up front, so temp.get never returns null: str2pinyin yields only
        // 'A'..'Z' or '#'.
        Map<Character, List<Contact_bean>> temp = new HashMap<>();
        for (key = 'A'; key <= 'Z'; key++) {
            List<Contact_bean> lmap = new ArrayList<>();
            temp.put(key, lmap);
        }
        List<Contact_bean> lmap = new ArrayList<>();
        temp.put('#', lmap);

        String[] PHONES_PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone._ID};

        ContentResolver resolver = context.getContentResolver();
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);

        if (null != phoneCursor) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(1);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    //得到联系人名字
                    String phoneName = phoneCursor.getString(0);
                    //屏蔽自身程序
                    if (phoneName.compareTo("\u591a\u5ba2\u6aac\u6765\u7535") == 0)
                        continue;

                    String onlynumber = "";
                    int i;
                    int len;
                    len = phoneNumber.length();
                    // Keeps digits only, e.g. "+86 138-1234-5678" becomes "8613812345678".
                    for (i = 0; i < len; i++) {
                        if (phoneNumber.charAt(i) >= '0' && phoneNumber.charAt(i) <= '9')
                            onlynumber += phoneNumber.charAt(i);
                    }
                    len = onlynumber.length();
                    // With isfilter, fewer than 11 digits are skipped, the number is cut from its
                    // first '1', and only exactly 11 remaining digits are kept; "8613812345678"
                    // cuts at index 2 to "13812345678" and is kept, while digits with no '1' leave
                    // an empty string and are skipped.
                    if (isfilter) {
                        if (len < 11)
                            continue;
                        for (i = 0; i < len; i++) {
                            if (onlynumber.charAt(i) == '1')
                                break;
                        }
                        onlynumber = onlynumber.substring(i);//截取后面
                        if (onlynumber.length() != 11)
                            continue;
                        // Only with isfilter is the stored mobile replaced by the cut digits;
                        // otherwise it keeps the raw text from the provider.
                        phoneNumber = onlynumber;
                    }
                    //得到记录Id
                    Long phoneid = Long.parseLong(phoneCursor.getString(2));

                    Contact_bean tmpcontact = new Contact_bean();
                    tmpcontact.contact_name = phoneName;
                    tmpcontact.contact_mobile = phoneNumber;
                    tmpcontact.contact_onlynumber = onlynumber;
                    tmpcontact.cstid = (phoneid == null ? 0 : phoneid);
                    tmpcontact.contact_pinyin = str2pinyin(tmpcontact.contact_name);
                    // key is reused to hold this contact's bucket letter.
                    key = tmpcontact.contact_pinyin;
                    if ('A' <= key && key <= 'Z') {
                        temp.get(key).add(tmpcontact);
                    } else {
                        temp.get('#').add(tmpcontact);
                    }
                }
            }
            phoneCursor.close();
        }
        // Flattens buckets as '#' then A to Z, so non-letter names come first.
        ArrayList<Contact_bean> phonelist = new ArrayList<>();
        phonelist.addAll(temp.get('#'));
        for (key = 'A'; key <= 'Z'; key++) {
            phonelist.addAll(temp.get(key));
        }

        return phonelist;
    }

    /**
     * 代理人分类
     *
     * @param list list
     * @return ArrayList
     */
    public static ArrayList<Bean_Agtsimplelist.ItemsBean> getAgentCallRecords(ArrayList<Bean_Agtsimplelist.ItemsBean> list) {
        char key;
        Map<Character, List<Bean_Agtsimplelist.ItemsBean>> temp = new HashMap<>();
        for (key = 'A'; key <= 'Z'; key++) {
            List<Bean_Agtsimplelist.ItemsBean> lmap = new ArrayList<>();
            temp.put(key, lmap);
        }
        List<Bean_Agtsimplelist.ItemsBean> lmap = new ArrayList<>();
        temp.put('#', lmap);

        // Items are bucketed by their existing contact_pinyin; any char outside 'A'..'Z',
        // including a lowercase 'b', goes to '#'.
        for (int i = 0; i < list.size(); i++) {
            Bean_Agtsimplelist.ItemsBean tmpcontact = list.get(i);//实例

            key = tmpcontact.contact_pinyin;
            if ('A' <= key && key <= 'Z') {
                temp.get(key).add(tmpcontact);
            } else {
                temp.get('#').add(tmpcontact);
            }
        }
        // E.g. items tagged C, #, A in that order come out as the '#' item, then the A item, then
        // the C item.
        ArrayList<Bean_Agtsimplelist.ItemsBean> phonelist = new ArrayList<>();
        phonelist.addAll(temp.get('#'));
        for (key = 'A'; key <= 'Z'; key++) {
            phonelist.addAll(temp.get(key));
        }

        return phonelist;
    }

    /**
     * 客户名单分类
     *
     * @param list list
     * @return ArrayList
     */
    public static ArrayList<Contact_bean> getCstCallRecords(ArrayList<Contact_bean> list) {
        // Same bucketing as getAgentCallRecords, applied to Contact_bean items by contact_pinyin.
        char key;
        Map<Character, List<Contact_bean>> temp = new HashMap<>();
        for (key = 'A'; key <= 'Z'; key++) {
            List<Contact_bean> lmap = new ArrayList<>();
            temp.put(key, lmap);
        }
        List<Contact_bean> lmap = new ArrayList<>();
        temp.put('#', lmap);

        // An empty list gives an empty result; a null list would throw on size().
        for (int i = 0; i < list.size(); i++) {
            Contact_bean tmpcontact = list.get(i);//实例
            key = tmpcontact.contact_pinyin;
            if ('A' <= key && key <= 'Z') {
                temp.get(key).add(tmpcontact);
            } else {
                temp.get('#').add(tmpcontact);
            }
        }
        ArrayList<Contact_bean> phonelist = new ArrayList<>();
        phonelist.addAll(temp.get('#'));
        for (key = 'A'; key <= 'Z'; key++) {
            phonelist.addAll(temp.get(key));
        }

        return phonelist;
    }

    /**
     * 批次分类
     *
     * @param list list
     * @return ArrayList
     */
    public static ArrayList<Bean_Batch.ItemsBean> getBatchCallRecords(List<Bean_Batch.ItemsBean> list) {
        // Same bucketing again for batch items, keyed on contact_pinyin.
        char key;
        Map<Character, List<Bean_Batch.ItemsBean>> temp = new HashMap<>();
        for (key = 'A'; key <= 'Z'; key++) {
            List<Bean_Batch.ItemsBean> lmap = new ArrayList<>();
            temp.put(key, lmap);
        }
        List<Bean_Batch.ItemsBean> lmap = new ArrayList<>();
        temp.put('#', lmap);

        for (int i = 0; i < list.size(); i++) {
            Bean_Batch.ItemsBean tmpcontact = list.get(i);//实例
            key = tmpcontact.contact_pinyin;
            if ('A' <= key && key <= 'Z') {
                temp.get(key).add(tmpcontact);
            } else {
                temp.get('#').add(tmpcontact);
            }
        }
        // Output order is '#' first, then A to Z, stable within each letter.
        ArrayList<Bean_Batch.ItemsBean> phonelist = new ArrayList<>();
        phonelist.addAll(temp.get('#'));
        for (key = 'A'; key <= 'Z'; key++) {
            phonelist.addAll(temp.get(key));
        }

        return phonelist;
    }

    /**
     * str 转拼音
     */
    public static char str2pinyin(String org) {
        // Falls back to '#' for a null or empty string, or when the pinyin's first char after
        // uppercasing is not 'A'..'Z'.
        int result = '#';
        if (org != null && org.length() != 0) {
            // Only the first character of the name is converted, and only the first char of its
            // pinyin is kept.
            char pinyinChar = Pinyin.toPinyin(org.charAt(0)).toUpperCase().charAt(0);
            if ('A' <= pinyinChar && pinyinChar <= 'Z') {
                result = pinyinChar;
            }
        }
        return (char) result;
    }

    /**
     * True only when the whole string is one or more chars in U+4E00..U+9FA5; an empty string or
     * any other char gives false.
     */
    public static boolean isChineseChar(String str) {
        boolean temp = false;
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]+"); //将正则表达式编译成模式，使用后可以通过matcher方法来解释模式和输入序列。
        Matcher m = p.matcher(str);//创建一个给定输入序列的匹配器。
        if (m.matches()) {//尝试将整个输入序列与模式匹配。
            temp = true;
        }
        return temp;
    }
}
