/*
 * Mutable holder of a user's account data. Jackson turns it into JSON under the capitalised keys
 * in its annotations, and it is also Serializable, so it can go through Java serialization, for
 * example as an Intent extra. The sign-up kind is not stored as a field of its own: the helper
 * methods derive it from which social ID is non-null, and @JsonIgnore keeps those helpers out of
 * the JSON. Every field type must be serializable for the Serializable contract to hold.
 */
package com.dorrivik.lekste.domain.request;

import com.dorrivik.lekste.domain.UserType;
import com.dorrivik.lekste.widget.LoginView;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user data sent to sign in, register or update a profile. Only the fields that are set are
 * sent. The social mail and picture link stay on the device.
 */
public class UserRequest implements Serializable {

    /**
     * Set, together with password, by the two-argument constructor.
     */
    @JsonProperty("Email")
    private String email;
    @JsonProperty("Password")
    private String password;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Phone")
    private String phone;
    @JsonProperty("Image")
    private String image;
    @JsonProperty("OrderCopyEmail")
    private String orderCopyEmail;
    @JsonProperty("UserType")
    private UserType userType;
    /**
     * Any non-null value marks a Google sign-up, even an empty string, because the helpers below
     * test only for null.
     */
    @JsonProperty("GoogleID")
    private String googleId;
    /**
     * A non-null value marks a Facebook sign-up, and it takes precedence over googleId in
     * getRegistrationType.
     */
    @JsonProperty("FacebookID")
    private String facebookId;
    @JsonIgnore
    private String socialMail;
    @JsonIgnore
    private String profilePicLink;
    @JsonProperty("DeviceToken")
    private String deviceToken;
    @JsonProperty("FirebaseToken")
    private String firebaseToken;
    @JsonProperty("VerificationRequired")
    private Boolean verificationRequired;
    @JsonProperty("TermsAccepted")
    private Boolean termsAccepted;
    @JsonProperty("CompanyName")
    private String companyName;
    @JsonProperty("CompanyNumber")
    private String companyNumber;
    @JsonProperty("CompanyTaxNumber")
    private String companyTaxNumber;
    @JsonProperty("CompanyAddress")
    private String companyAddress;
    @JsonProperty("CompanyInvoiceEmail")
    private String companyInvoiceEmail;
    /**
     * The only primitive field: it starts as false, can never be null, and so is written as false
     * even when never set, while unset Boolean fields stay null.
     */
    @JsonProperty("CompanyCreditRequest")
    private boolean companyCreditRequest;

    /**
     * Jackson links each getter to the annotated field by its implicit name, so getEmail and the
     * field email form a single property written as Email, not two properties.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrderCopyEmail(String orderCopyEmail) {
        this.orderCopyEmail = orderCopyEmail;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getSocialMail() {
        return socialMail;
    }

    public void setSocialMail(String socialMail) {
        this.socialMail = socialMail;
    }

    public String getProfilePicLink() {
        return profilePicLink;
    }

    public void setProfilePicLink(String profilePicLink) {
        this.profilePicLink = profilePicLink;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setVerificationRequired(Boolean verificationRequired) {
        this.verificationRequired = verificationRequired;
    }

    public void setTermsAccepted(Boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyNumber() {
        return companyNumber;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    public String getCompanyTaxNumber() {
        return companyTaxNumber;
    }

    public void setCompanyTaxNumber(String companyTaxNumber) {
        this.companyTaxNumber = companyTaxNumber;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyInvoiceEmail() {
        return companyInvoiceEmail;
    }

    public void setCompanyInvoiceEmail(String companyInvoiceEmail) {
        this.companyInvoiceEmail = companyInvoiceEmail;
    }

    /**
     * Even with the get prefix on a boolean, Jackson treats this as the getter for
     * companyCreditRequest, keeping a single CompanyCreditRequest property.
     */
    public boolean getCompanyCreditRequest() {
        return companyCreditRequest;
    }

    public void setCompanyCreditRequest(boolean companyCreditRequest) {
        this.companyCreditRequest = companyCreditRequest;
    }

    /**
     * Lets Jackson or a caller create an empty instance and fill it through setters.
     */
    public UserRequest() {
    }

    /**
     * Shortcut for email and password sign-in. Every other field stays null, and
     * companyCreditRequest stays false.
     */
    public UserRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @JsonIgnore
    public boolean isGoogleRegistration() {
        return googleId != null;
    }

    @JsonIgnore
    public boolean isFacebookRegistration() {
        return facebookId != null;
    }

    /**
     * True when either social ID is non-null; for example googleId "g" with facebookId null gives
     * true.
     */
    @JsonIgnore
    public boolean isSocialRegistration() {
        return isGoogleRegistration() || isFacebookRegistration();
    }

    /**
     * Facebook is checked first, so both IDs set gives FACEBOOK, only googleId set gives GOOGLE,
     * and neither set falls through to EMAIL.
     */
    @JsonIgnore
    public LoginView.RegistrationType getRegistrationType() {
        if (isFacebookRegistration()) {
            return LoginView.RegistrationType.FACEBOOK;
        }
        return isGoogleRegistration() ? LoginView.RegistrationType.GOOGLE : LoginView.RegistrationType.EMAIL;
    }
}
