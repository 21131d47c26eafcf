/*
 * Models the signed-in user read from backend JSON, with an auth token, contact data, sign-up
 * details and company billing data. The identity fields, namely id, user type, social ids, sign-up
 * method, verification, terms and the order copy address, have getters only. The token, the
 * contact fields and the company fields have setters, so they can be changed on the instance after
 * it is read. Since every field carries a JSON annotation, all of them, the token included, are
 * written out again when the user is serialized to JSON.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The signed-in user as the backend sends it; the account keeps it as JSON.
 */
public class User implements Serializable {

    @JsonProperty("ID")
    private Integer id;
    /**
     * Not marked ignored, so it goes out with the rest of the user whenever this object is written
     * to JSON.
     */
    @JsonProperty("Token")
    private String token;
    @JsonProperty("Email")
    private String email;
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
    @JsonProperty("GoogleID")
    private String googleId;
    @JsonProperty("FacebookID")
    private String facebookId;
    @JsonProperty("SignUpMethod")
    private String signUpMethod;
    @JsonProperty("Verified")
    private Boolean verified;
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
     * A primitive boolean, unlike verified and termsAccepted, so it reads as false rather than
     * null when the key is absent.
     */
    @JsonProperty("CompanyCreditRequest")
    private boolean companyCreditRequest;

    public Integer getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOrderCopyEmail() {
        return orderCopyEmail;
    }

    public UserType getUserType() {
        return userType;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getSignUpMethod() {
        return signUpMethod;
    }

    /**
     * Returns a Boolean that can be null; unboxing it in a condition throws NullPointerException
     * when Verified was missing. By default Jackson treats an is-prefixed getter as an accessor
     * only for a primitive boolean, so the field annotation is what maps this key.
     */
    public Boolean isVerified() {
        return verified;
    }

    public Boolean isTermsAccepted() {
        return termsAccepted;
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
     * Named with get rather than is; the annotation on the field fixes the JSON key either way.
     */
    public boolean getCompanyCreditRequest() {
        return companyCreditRequest;
    }

    public void setCompanyCreditRequest(boolean companyCreditRequest) {
        this.companyCreditRequest = companyCreditRequest;
    }
}
