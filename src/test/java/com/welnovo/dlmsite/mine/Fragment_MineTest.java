/*
 * Checks the mine tab reached through mainAt(4): the text in the fragment container must begin
 * with the user's name, department and the first entries, and the avatar view must end up holding
 * a Glide-loaded drawable.
 */
package com.welnovo.dlmsite.mine;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class Fragment_MineTest extends AppTestBase {

    @Test
    public void showsTheUsersNameDepartmentAndAvatar() {
        Activity_Main main = mainAt(4);
        String shown = texts(main.findViewById(R.id.main_fragmentContainer));
        assertTrue(shown, shown.startsWith("张伟 | 销售部 | 计划 | 我的绩效"));
        ImageView avatar = main.findViewById(R.id.iv_usericon);
        // Loaded from /file/load/2 (or from Glide's cache, which outlives a test).
        waitFor("the avatar", () -> avatar.getDrawable() instanceof GlideDrawable);
    }
}
