/*
 * Tests the profile screen's nickname and avatar edits against the server. Native graphics mode
 * gives bitmaps real pixels, so the avatar checks can read a centre pixel and compare it to the
 * colour the test painted. Each change goes through the same screens and activity results a user
 * would. The result is then checked on the profile, on the home screen, and after clearing the
 * local user and logging in again, which shows whether the server kept it.
 */
package com.pritaza.speedhelper.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.pritaza.speedhelper.AppTest;
import com.pritaza.speedhelper.R;
import com.pritaza.speedhelper.activity.MainActivity;
import com.pritaza.speedhelper.activity.PersonaInfoActivity;
import com.pritaza.speedhelper.activity.ReviseUserName;
import com.pritaza.speedhelper.entity.UserinfoBean;
import com.pritaza.speedhelper.utils.UserSpBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: nickname and avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonaInfoActivityTest extends AppTest {

    /** The bitmap Glide put in the view (it may wrap it to keep it square), or null. */
    private static Bitmap shown(ImageView view) {
        // getCurrent unwraps a container drawable to the one it is showing. Anything that is not a
        // GlideBitmapDrawable, including an empty view, yields null, which the callers' waits
        // treat as not loaded yet.
        Drawable d = view.getDrawable() == null ? null : view.getDrawable().getCurrent();
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    /**
     * Reads the middle pixel. It is only called once shown has returned non-null, because a null
     * bitmap would throw here.
     */
    private static int centre(ImageView view) {
        return shown(view).getPixel(shown(view).getWidth() / 2, shown(view).getHeight() / 2);
    }

    /**
     * The avatar row opens a popup with album and camera buttons, read from the application shadow
     * as its latest popup window.
     */
    private static PopupWindow openPopup(Activity a) {
        a.findViewById(R.id.ll_personinfo_userico).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void nicknameChangesThroughReviseUserName() {
        String tel = "13700000011";
        login(tel);
        ActivityController<PersonaInfoActivity> profile = Robolectric.buildActivity(PersonaInfoActivity.class).setup();
        TextView name = profile.get().findViewById(R.id.tv_personinfo_username);
        // With no nickname set, the profile shows user followed by the phone, and the edit screen
        // uses the same text as its hint.
        assertEquals("user" + tel, name.getText().toString());
        profile.get().findViewById(R.id.ll_personinfo_username).performClick();
        ReviseUserName r = Robolectric.buildActivity(ReviseUserName.class, shadowOf(profile.get()).getNextStartedActivity()).setup().get();
        EditText edit = r.findViewById(R.id.tv_username_nickname);
        assertEquals("user" + tel, edit.getHint().toString());
        // Confirming with the field empty is refused even though the hint shows a name.
        r.findViewById(R.id.bt_username_ensure).performClick();
        assertEquals("您还没有设置新的昵称！", ShadowToast.getTextOfLatestToast());
        String twenty = "一二三四五六七八九十一二三四五六七八九十";
        edit.setText(twenty);
        // The cursor goes to the end so the append acts as typing a 21st character. The field
        // rejects it: the text stays at twenty and a toast names the 1-20 range.
        edit.setSelection(20);
        edit.append("多"); // the 21st character typed
        assertEquals(twenty, edit.getText().toString());
        assertEquals("请输入1-20位以内的有效昵称", ShadowToast.getTextOfLatestToast());

        edit.setText("小红");
        r.findViewById(R.id.bt_username_ensure).performClick();
        waitFor(r::isFinishing);
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        // pause and resume make the profile read the stored user again, so the new name shows
        // without rebuilding the screen.
        profile.pause().resume();
        assertEquals("小红", name.getText().toString());
        UserSpBusiness.getInstance().clearUserInfo(); // the server keeps it: logging in again brings it
        login(tel);
        assertEquals("小红", UserSpBusiness.getInstance().getNickname());
    }

    @Test
    public void avatarFromAlbumOrCameraIsCroppedUploadedAndShown() {
        String tel = "13700000012";
        login(tel);
        PersonaInfoActivity a = Robolectric.buildActivity(PersonaInfoActivity.class).setup().get();
        PopupWindow popup = openPopup(a);
        assertEquals("相册", ((TextView) popup.getContentView().findViewById(R.id.tv_popup_left)).getText().toString());
        popup.getContentView().findViewById(R.id.iv_popup_left).performClick();
        assertFalse(popup.isShowing());
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked image's URI goes straight into a crop request, so the crop intent's data
        // equals it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());

        // below API 30 targets the platform hands a file:// photo address to the media provider, which Robolectric lacks
        a.getApplicationInfo().targetSdkVersion = 30;
        openPopup(a).getContentView().findViewById(R.id.iv_popup_right).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data intent. The crop request instead uses the URI the app passed
        // as EXTRA_OUTPUT.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // A 150 by 150 bitmap painted blue is returned as the crop's data extra. The blue centre
        // pixel later proves the views show this very image.
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        ImageView ico = a.findViewById(R.id.iv_personinfo_userico);
        // The image loads on other threads, so the test waits until Glide has put a bitmap in the
        // view before reading it. The home screen's avatar is checked the same way.
        waitFor(() -> shown(ico) != null);
        assertEquals(Color.BLUE, centre(ico));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView homeIco = home.findViewById(R.id.iv_userico);
        waitFor(() -> shown(homeIco) != null);
        assertEquals(Color.BLUE, centre(homeIco));

        UserSpBusiness.getInstance().clearUserInfo(); // logged in again: the profile loads the image the server serves
        login(tel);
        // After logging in again, the stored image is a .png path from the server. A new profile
        // screen still shows blue, so the uploaded pixels were kept.
        assertTrue(UserSpBusiness.getInstance().getImage().endsWith(".png"));
        ImageView served = Robolectric.buildActivity(PersonaInfoActivity.class).setup().get().findViewById(R.id.iv_personinfo_userico);
        waitFor(() -> shown(served) != null);
        assertEquals(Color.BLUE, centre(served));
    }

    @Test
    public void serverRefusalsAreShownAndChangeNothing() {
        // A user with id 999 is saved locally without logging in. Every change the screens send
        // for it is answered with 用户不存在 (no such user).
        UserinfoBean stranger = new UserinfoBean(); // a user the server does not know
        stranger.setId("999");
        stranger.setPhone("13700000013");
        UserSpBusiness.getInstance().saveUserInfo(stranger);
        ReviseUserName r = Robolectric.buildActivity(ReviseUserName.class).setup().get();
        ((EditText) r.findViewById(R.id.tv_username_nickname)).setText("小红");
        r.findViewById(R.id.bt_username_ensure).performClick();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and the cached nickname stays empty, so a refused change is not
        // stored.
        assertFalse(r.isFinishing());
        assertEquals("", UserSpBusiness.getInstance().getCacheNickName());

        // Clears the earlier toast so the wait below ends only on the avatar refusal, not on the
        // nickname one.
        ShadowToast.reset();
        PersonaInfoActivity a = Robolectric.buildActivity(PersonaInfoActivity.class).setup().get();
        openPopup(a).getContentView().findViewById(R.id.iv_popup_left).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Album then crop, as in the avatar test, with a blank bitmap. The refusal leaves the
        // cached image empty.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", UserSpBusiness.getInstance().getCacheimage());
    }
}
