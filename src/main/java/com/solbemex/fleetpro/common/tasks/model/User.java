/*
 * Account record exchanged as JSON through Gson, holding identity, contact, login, image, role and
 * company data. Role checks scan the roles array for "ADMIN" without regard to case. Login-method
 * checks scan the credential array for a login-type string. Some getters derive values: the user
 * name falls back to email, the company id to 0, and login state comes from the first-login date.
 */
package com.solbemex.fleetpro.common.tasks.model;

import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

public class User implements IGson {
    /**
     * Role string that isManager compares against each entry of roles.
     */
    public static final String ADMIN = "ADMIN";

    private long id;

    private LoginCredentials[] loginCredentials;

    private String lastName;
    private String firstName;
    protected String password;
    private String email;
    private String userName;
    /**
     * New users default to a worker role; Gson keeps this default unless the JSON carries a roles
     * value.
     */
    private String[] roles = new String[]{"WORKER"};
    private String applicationVersion = "FUELMAN_PRO";

    protected String ptn;
    protected String image;
    protected String imageUrl;

    private boolean deleted;
    private boolean masterAdmin;
    private boolean emailVerified;
    private Long companyId;
    private long firstLoginDate;
    private Device device;

    public User() {
        super();
    }

    /**
     * A plain Gson writes every non-transient field of this object and skips null fields.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Prints and logs parse errors and returns null, so callers must check the result.
     */
    public static User fromJson(String s) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(s, User.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(User.class.getName(), e.getMessage());
            return null;
        }
    }

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isMasterAdmin() {
        return masterAdmin;
    }

    public String getUserName() {
        // A null or empty user name falls back to email, so userName "" returns the email; the
        // result can still be null.
        return userName != null && userName.length() > 0 ? userName : email;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Stores the value boxed; until this is called or JSON supplies a value, companyId is null.
     */
    public void setCompanyId(long id) {
        companyId = id;
    }

    /**
     * companyId is a boxed Long. Returns 0 when it was never set or
     * came back from JSON absent.
     */
    public long getCompanyId() {
        return companyId != null ? companyId : 0L;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPtn() {
        return ptn;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPtn(String ptn) {
        this.ptn = ptn;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean hasImage() {
        return image != null && image.length() > 0;
    }

    public void setImageUrl(String s) {
        imageUrl = s;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * True if any role equals "ADMIN" ignoring case, for example {"WORKER","admin"}; null or empty
     * roles give false.
     */
    public boolean isManager() {
        boolean res = false;

        if (roles != null && roles.length > 0)
            for (String s : roles)
                if (ADMIN.equalsIgnoreCase(s))
                    return true;

        return res;
    }

    public void setRole(String[] s) {
        roles = s;
    }

    /**
     * The plain negation of isManager, so a user with no roles counts as a worker.
     */
    public boolean isWorker() {
        return !isManager();
    }

    /**
     * Requires non-empty first name, last name, ptn, raw userName field and imageUrl; the email
     * fallback of getUserName does not count here.
     */
    public boolean isFullInfo() {
        return firstName != null
                && lastName != null
                && ptn != null
                && userName != null
                && firstName.length() > 0
                && lastName.length() > 0
                && ptn.length() > 0
                && userName.length() > 0
                && imageUrl != null
                && imageUrl.length() > 0;
    }

    /**
     * Matches the login type exactly and with case; a null login_type throws NullPointerException
     * when at least one credential is present.
     */
    boolean isLoginTypeEnable(String login_type) {
        if (loginCredentials != null) {
            for (LoginCredentials loginCredentials2 : loginCredentials) {
                if (login_type.equals(loginCredentials2.loginType))
                    return true;
            }
        }

        return false;
    }

    public void setLoginCredentials(LoginCredentials[] loginCreds) {
        loginCredentials = loginCreds;
    }

    public boolean isMailEnable() {
        return isLoginTypeEnable("EMAIL");
    }

    public boolean isPTNEnable() {
        return isLoginTypeEnable("PTN");
    }

    /**
     * A first-login date of 0, the primitive default, means the user has never logged in.
     */
    public boolean isLogined() {
        return firstLoginDate > 0;
    }
}
