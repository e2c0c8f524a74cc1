/*
 * A plain bean for the sign-up form's values. AuthHandler.sendPayment posts all five fields,
 * together with the payment nonce, under the same names.
 */
package com.garleren.newswirefm.model;

import java.io.Serializable;

/**
 * A new account on its way from CreateAccountActivity to SubscriptionPaymentActivity, as the
 * "user" extra.
 */
public class User implements Serializable {
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    /**
     * It is kept only as a String, which sendPayment posts unchanged under "period".
     */
    private String period;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
