/*
 * Runs the one-time profile step after login: the user types a nickname of at least three
 * characters and may pick a photo from the camera or the gallery. Save asks for confirmation
 * first. startSave then sends the nickname to the message service, and finishSetup saves the
 * company user; each step shows a waiting message while its request is out. Photo results go to
 * AvatarPhotos, which updates avatarView.
 */
package com.solbemex.fleetpro.common.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.dispatch.RequestManager.ResponseCallback;
import com.solbemex.fleetpro.common.tasks.model.User;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.type.BaseActivity;
import com.solbemex.fleetpro.common.util.AppUtils;

/**
 * First-time setup after a login: nickname and photo. Saving sends them to the message service
 * (SetupRequestCallback), then saves the company user (SetupCallback), which opens the main screen
 * at fragmentIndex when jumpFromFlag is set.
 */
public class SetupActivity extends BaseActivity implements View.OnClickListener {

    AvatarView avatarView;
    int jumpFromFlag;
    int fragmentIndex;
    /**
     * Set by SetupSaveClickListener and cleared by SetupRequestCallback.
     */
    boolean saving;

    /**
     * Both callbacks are built once with this activity and reused for every save attempt, so a
     * retried save reports to the same objects.
     */
    ResponseCallback requestCallback = new SetupRequestCallback(this);
    ResponseCallback setupCallback = new SetupCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);

        // Both extras default to 0 when the launching intent leaves them out.
        jumpFromFlag = getIntent().getIntExtra("KEY_JUMP_FROM_FLAG", 0);
        fragmentIndex = getIntent().getIntExtra("KEY_INTENT_FRAGMENT_INDEX", 0);

        // A picture left from an earlier, unsaved edit is not used.
        UserSession.getInstance().deleteTempAvatar();
        avatarView = (AvatarView) findViewById(R.id.photo);
        avatarView.setImage(UserSession.getInstance().getAvatar());
        avatarView.setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either action, so it does not cover the dialog that
        // follows.
        AppUtils.hideKeyboard(this);
        if (v.getId() == R.id.photo) {
            // Item order as SetupChoiceClickListener reads it: 0 camera, 1 gallery.
            CharSequence[] items = {getString(R.string.camera), getString(R.string.gallery)};
            new AlertDialog.Builder(this).setTitle(R.string.select_from)
                    .setItems(items, new SetupChoiceClickListener(this)).create().show();
        } else if (v.getId() == R.id.save) {
            String nickname = ((EditText) findViewById(R.id.name)).getText().toString().trim();
            // The length is taken after trim: "  Al  " becomes "Al", which has 2 characters and is
            // refused before any dialog opens.
            if (nickname.length() < 3) {
                showError(getString(R.string.no_user_name));
                return;
            }
            showTwoButtonDialog(getString(R.string.info), getString(R.string.setup_save_confirm),
                    new SetupSaveClickListener(this), new SetupDismissListener(this));
        }
    }

    void takePhoto() {
        AvatarPhotos.takePhoto(this);
    }

    void pickPhoto() {
        AvatarPhotos.pickPhoto(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AvatarPhotos.onResult(this, avatarView, requestCode, resultCode, data);
    }

    /**
     * First step of the save: the nickname and picture go to the message service.
     */
    void startSave() {
        // The field is read again here rather than passed from onClick, so the text saved is
        // whatever the field holds when the dialog is confirmed.
        String nickname = ((EditText) findViewById(R.id.name)).getText().toString().trim();
        UserSession.getInstance().setNickname(nickname);
        showMessageResource(R.string.waiting, false);
        ApiClient.getInstance().sendMessageQuery(AppUtils.joinPhoneNumbers(), requestCallback);
    }

    /**
     * Second step: the company user is saved with the nickname and, when one was chosen, the new
     * picture. The session user itself changes only once the server accepts it.
     */
    void finishSetup() {
        // The user sent is rebuilt from the session user's JSON, so the name and image set below
        // go into that rebuilt object.
        User user = User.fromJson(UserSession.getInstance().getUser().toJson());
        user.setUserName(UserSession.getInstance().getNickname());
        // Without a temporary avatar, the image field keeps whatever the session user's JSON
        // carried.
        if (UserSession.getInstance().getTempAvatar() != null) {
            user.setImage(UserSession.getInstance().getAvatarBase64(true));
        }
        showMessageResource(R.string.waiting, false);
        ApiClient.getInstance().updateCompanyUser(user, setupCallback);
    }

    /**
     * Leaving without saving closes setup with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        // The exit is posted to the UI thread through SetupExitRunnable and super is not called,
        // so the default back handling never runs.
        runOnUiThread(new SetupExitRunnable(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow takes the same exit path as the back key.
            onBackPressed();
            return true;
        }
        return false;
    }
}
