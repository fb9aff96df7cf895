/*
 * Represents one team-chat contact: identity, connection status, an unread counter and an avatar
 * kept as a JPEG named after the user id under the icon directory. Members come from explicit
 * fields, a copy of another member, or server JSON. The icon file is decoded lazily into a cached
 * Bitmap, and custom writeObject and readObject store only some of the fields.
 */
package com.solbemex.fleetpro.common.teamchat.contact;

import android.graphics.Bitmap;
import android.util.Base64;

import com.solbemex.fleetpro.common.teamchat.register.UserSession;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class ContactMember implements Serializable {

    public static final String SELECT_GROUP = "SELECT_GROUP";
    public static final String SELECT_MEMBER_ID = "SELECT_MEMEBER_ID";
    public static final String SELECT_MEMBER_NAME = "SELECT_MEMEBER_NAME";

    /* use for connection status */
    /* Joining other status string set */
    public static final String PENDING_OTHER_APPROVE = "PENDING_OTHER_APPROVE";
    public static final String PENDING_SELF_APPROVE = "PENDING_SELF_APPROVE";
    public static final String REJECTED_BY_OTHER = "REJECTED_BY_OTHER";
    public static final String REJECTED_BY_SELF = "REJECTED_BY_SELF";
    public static final String NORMAL = "NORMAL";

    /**
     * Computed once when the class loads; every icon path in this class is resolved under it.
     */
    public static final String ICON_DIR = AppUtils.getExternalStoragePath() + "icon/";
    public static final int ICON_SIZE = 96;

    String mName;
    String mLastName;
    String mFirstName;
    String mStatus;

    String mAccount;
    String mUserID;
    String mPtn;
    /**
     * Cached decoded icon; it is not serialized, so it is rebuilt from mIconPath on demand.
     */
    Bitmap mIcon;
    int mNewCnt;
    String mIconPath;
    private static final long serialVersionUID = 7403667007955973610L;
    String mImageUrl;

    public ContactMember(String name, String lastName, String firstName, String account, String userID, String ptn, String imgUrl) {
        mName = name;
        mLastName = lastName;
        mFirstName = firstName;
        mStatus = ContactMember.NORMAL;
        mAccount = account;
        mUserID = userID;
        mPtn = ptn;
        mIconPath = ICON_DIR + "user_" + mUserID + ".jpg";
        mImageUrl = imgUrl;
    }

    public ContactMember(final ContactMember other) {
        mName = other.mName;
        mLastName = other.mLastName;
        mFirstName = other.mFirstName;
        // A copy always starts in NORMAL status whatever the source's status, and it does not
        // share the cached Bitmap, so it decodes its own icon on first use.
        mStatus = NORMAL;
        mAccount = other.mAccount;
        mUserID = other.mUserID;
        mPtn = other.mPtn;
        mIconPath = other.mIconPath;
        mImageUrl = other.mImageUrl;
        mNewCnt = other.mNewCnt;
    }

    public ContactMember(JSONObject member) {
        try {
            mName = member.optString("userName");
            mLastName = member.optString("lastName");
            mFirstName = member.optString("firstName");
            mAccount = member.optString("email");
            mUserID = member.optString("id");
            mPtn = member.optString("ptn");
            mStatus = member.optString("status");

            String fname = "user_" + mUserID + ".jpg";
            // The icon path is kept only when the file name resolves inside ICON_DIR; otherwise
            // mIconPath stays null and no image is written.
            boolean inIconDir = isInIconDir(fname);
            mIconPath = inIconDir ? ICON_DIR + fname : null;
            mImageUrl = member.optString("imageUrl");

            // an embedded base64 image is stored as the member's icon file
            String str = member.optString("image");
            if (inIconDir && str != null && str.trim().length() > 0) {
                byte[] data = Base64.decode(str, Base64.NO_WRAP);
                FileUtil.writeFile(ICON_DIR, fname, data);
            }
        } catch (Exception e) {
            // Any failure, such as an unresolvable path or invalid base64, drops the icon path;
            // fields read before the failure keep their values.
            mIconPath = null;
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so separators and '..' inside the user id are resolved first: an
     * id of '/../../x' gives ICON_DIR/user_/../../x.jpg, which lands outside ICON_DIR and returns
     * false. Appending the separator keeps a sibling directory whose name merely starts with the
     * same text from matching.
     */
    private static boolean isInIconDir(String fname) throws IOException {
        String base = new File(ICON_DIR).getCanonicalPath();
        String target = new File(ICON_DIR, fname).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    public boolean hasIcon() {
        return mIconPath == null ? false : FileUtil.fileExists(mIconPath);
    }

    public void deleteIcon() {
        if (this.hasIcon()) {
            File ff = new File(mIconPath);
            FileUtil.deleteRecursively(ff);
        }
    }

    /**
     * Falls back to the account when the user name is null or empty; getFirstName does the same
     * for the first name.
     */
    public String getDisplayName() {
        if (mName == null || mName.length() == 0)
            return mAccount;
        else
            return mName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getFirstName() {
        if (mFirstName == null || mFirstName.length() == 0)
            return mAccount;
        else
            return mFirstName;
    }

    public String getUserID() {
        return mUserID;
    }

    public long getUserIdAsLong() {
        return Long.parseLong(mUserID);
    }

    public String getPtn() {
        return mPtn;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * When this member is the signed-in user and the session holds an avatar, that avatar is
     * returned instead of the icon file.
     */
    public Bitmap getIcon() {
        // the signed-in user's own avatar takes precedence
        if (getUserID().contentEquals(UserSession.getInstance().getUserIdString())) {
            Bitmap pic = UserSession.getInstance().getAvatar();
            if (pic != null)
                return pic;
        }

        if (this.hasIcon()) {
            if (mIcon == null) {
                // Decoded once and cached; later calls reuse mIcon even if the file changes, until
                // loadIcon decodes it again.
                mIcon = AppUtils.decodeScaledFile(mIconPath, ICON_SIZE, ICON_SIZE);
            }
            return mIcon;
        } else
            return null;
    }

    public void loadIcon() {
        if (mIconPath != null)
            mIcon = AppUtils.decodeScaledFile(mIconPath, ICON_SIZE, ICON_SIZE);
    }

    public void setNewCnt(int newCnt) {
        mNewCnt = newCnt;
    }

    public void incrementNewCnt() {
        mNewCnt++;
    }

    public int getNewCnt() {
        return mNewCnt;
    }
	
	/**
	 * Writes only name, user id, account, icon path, ptn, unread count and status; last name,
	 * first name and image URL are left out, so a read-back member has them null and getFirstName
	 * returns the account.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException{
		out.writeObject(mName);
		out.writeObject(mUserID);
		out.writeObject(mAccount);
		out.writeObject(mIconPath);
		out.writeObject(mPtn);
		out.writeInt(mNewCnt);
		out.writeObject(mStatus);
	}
	/**
	 * Must read in exactly the order writeObject writes, since the stream carries no field names.
	 */
	private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException{
		mName = (String)in.readObject();
		mUserID = (String)in.readObject();
		mAccount =(String)in.readObject();
		mIconPath = (String)in.readObject();
		mPtn = (String)in.readObject();
		mNewCnt = in.readInt();
		mStatus = (String)in.readObject();
	}
}
