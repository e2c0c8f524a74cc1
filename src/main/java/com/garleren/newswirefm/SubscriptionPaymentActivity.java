/*
 * Runs the subscription checkout with Braintree Drop-in. onCreate fetches a client token and
 * enables the subscribe button only once it arrives. Subscribe opens the Drop-in screen, and
 * onActivityResult stores the chosen method's nonce and enables proceed. Proceed writes the chosen
 * period onto the user, then sends the nonce and user to the server. On success sendWelcome
 * records the login in the "NFM" preferences, links any trial, and opens the success screen; on
 * failure the proceed button returns and a declined dialog is shown.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.garleren.newswirefm.data.AuthHandler;
import com.garleren.newswirefm.data.PaymentResponse;
import com.garleren.newswirefm.data.TokenResponse;
import com.garleren.newswirefm.data.WelcomeEmailResponse;
import com.garleren.newswirefm.model.User;
import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SubscriptionPaymentActivity";
    private Button subscribeBtn;
    private Button proceedBtn;
    private ProgressBar subProgressBar;
    private ImageView nonceIcon;
    private TextView paymentTxt;
    /**
     * Set only in onActivityResult after Drop-in returns OK; proceed is disabled until then, so
     * sendPayment never runs before a nonce exists.
     */
    private String nonce;
    /**
     * Matches the result in onActivityResult to the Drop-in launch in onClick.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Null until the token request returns; the subscribe button stays disabled until then because
     * getDropInRequest needs it.
     */
    private String clientToken;
    private RelativeLayout paymentOptions;
    private User user;
    private RadioGroup radioGroup;
    private RadioButton radioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_payment);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user = (User) extras.getSerializable("user");
        }
        radioGroup = findViewById(R.id.sub_options_group);
        nonceIcon = findViewById(R.id.nonce_icon);
        paymentTxt = findViewById(R.id.paymentTxt);
        paymentOptions = findViewById(R.id.payment_options);
        subscribeBtn = findViewById(R.id.subscribeBtn);
        subscribeBtn.setOnClickListener(this);
        subscribeBtn.setEnabled(false);
        // Half alpha (128 of 255) marks the button as disabled; it is restored to 255 when the
        // button is enabled.
        subscribeBtn.getBackground().setAlpha(128);
        subProgressBar = findViewById(R.id.subscribeProgressBar);
        subProgressBar.setVisibility(View.GONE);
        proceedBtn = findViewById(R.id.proceedBtn);
        proceedBtn.setOnClickListener(this);
        proceedBtn.setEnabled(false);
        proceedBtn.getBackground().setAlpha(128);
        paymentOptions.setVisibility(View.GONE);
        String tokenUrl = "https://podcast-host.example/android/token";
        // Only after the token arrives is subscribe enabled and drawn fully opaque.
        new AuthHandler().getToken(tokenUrl, new TokenResponse() {
            @Override
            public void processFinished(String token) {
                clientToken = token;
                subscribeBtn.setEnabled(true);
                subscribeBtn.getBackground().setAlpha(255);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscribeBtn:
                DropInRequest dropInRequest = getDropInRequest();
                startActivityForResult(dropInRequest.getIntent(this), REQUEST_CODE);
                break;
            case R.id.proceedBtn:
                // Hiding proceed while the request runs stops a second submission; each response
                // path shows it again.
                subProgressBar.setVisibility(View.VISIBLE);
                proceedBtn.setVisibility(View.GONE);
                // The period must be set on user before sendPayment, which sends that same user
                // object.
                setSubscriptionOption();
                sendPayment();
        }
    }

    private void sendPayment() {
        String url = "https://podcast-host.example/android/subscribe";
        new AuthHandler().sendPayment(url, nonce, user, new PaymentResponse() {
            @Override
            public void processFinished(JSONObject paymentResult) {
                try {
                    // Any status other than the exact string "Failure" is treated as success and
                    // reads the new user id from the "id" field.
                    if (!paymentResult.getString("status").equals("Failure")) {
                        String userId = paymentResult.getString("id");
                        sendWelcome(userId);
                    } else {
                        paymentResult.getString("cardverificationstatus").isEmpty();
                        // Restores the button state from onClick so the user can pick another
                        // method or retry.
                        subProgressBar.setVisibility(View.GONE);
                        proceedBtn.setVisibility(View.VISIBLE);
                        openPaymentFailedDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openPaymentFailedDialog() {
        PaymentDeclinedDialog paymentDeclinedDialog = new PaymentDeclinedDialog();
        paymentDeclinedDialog.show(getSupportFragmentManager(), "payment declined dialog");
    }

    /**
     * Sends the welcome email without waiting for a reply, then marks the user as logged in and
     * subscribed and stores the id that TabsActivity later reads and clears on sign-out.
     */
    private void sendWelcome(String userId) {
        String userFirstName = user.getFirstName();
        String userEmail = user.getEmail();
        String url = "https://podcast-host.example/android/sendWelcome";
        new AuthHandler().sendWelcome(url, userFirstName, userEmail, new WelcomeEmailResponse() {
            @Override
            public void processFinished() {
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("NFM", MODE_PRIVATE);
        SharedPreferences.Editor myEditor = sharedPreferences.edit();
        myEditor.putBoolean("isUserLoggedIn", true);
        myEditor.putBoolean("isUserSubscribed", true);
        myEditor.putString("userId", userId);
        myEditor.apply();
        // A stored trialId means a trial was started on this device, so the server is told that
        // trial became a subscription.
        Boolean isTrialLinked = sharedPreferences.contains("trialId");
        if (isTrialLinked) {
            TimeTrial.updateTrialAsSubscribed(getApplicationContext());
        }
        // contains checks only whether the key exists, so a stored false from TimeTrial.cleanTrial
        // is removed too; the second apply is needed because the earlier apply already committed
        // the first batch.
        Boolean isTrialActive = sharedPreferences.contains("isTrialActive");
        if (isTrialActive) {
            myEditor.remove("isTrialActive");
            myEditor.apply();
        }
        subProgressBar.setVisibility(View.GONE);
        proceedBtn.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getApplicationContext(), SubscriptionSuccessActivity.class);
        startActivity(intent);
        // Finishing removes the payment screen, so back from the success screen does not return to
        // checkout.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Reads the Drop-in result; its nonce, icon and description fill the payment
                // summary and unlock proceed.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                PaymentMethodNonce paymentMethod = result.getPaymentMethodNonce();
                nonce = paymentMethod.getNonce();
                nonceIcon.setImageResource(PaymentMethodType.forType(paymentMethod).getDrawable());
                paymentTxt.setText(paymentMethod.getDescription());
                paymentOptions.setVisibility(View.VISIBLE);
                // The subscribe button now reopens Drop-in to change the method, and each new
                // result overwrites nonce.
                subscribeBtn.setText(getString(R.string.change_payment_label));
                proceedBtn.setEnabled(true);
                proceedBtn.getBackground().setAlpha(255);
            } else if (resultCode != RESULT_CANCELED) {
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
            }
        }
    }

    /**
     * Builds the Drop-in request for an amount of 1.00, with Google Pay options such as currency,
     * prepaid cards, required contact fields and merchant id read from Settings for this context.
     */
    private DropInRequest getDropInRequest() {
        final GooglePaymentRequest googlePaymentRequest = new GooglePaymentRequest()
                .transactionInfo(TransactionInfo.newBuilder()
                        .setCurrencyCode(Settings.getGooglePaymentCurrency(this))
                        .setTotalPrice("1.00")
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .build())
                .allowPrepaidCards(Settings.areGooglePaymentPrepaidCardsAllowed(this))
                .billingAddressFormat(WalletConstants.BILLING_ADDRESS_FORMAT_FULL)
                .billingAddressRequired(Settings.isGooglePaymentBillingAddressRequired(this))
                .emailRequired(Settings.isGooglePaymentEmailRequired(this))
                .phoneNumberRequired(Settings.isGooglePaymentPhoneNumberRequired(this))
                .shippingAddressRequired(Settings.isGooglePaymentShippingAddressRequired(this))
                .shippingAddressRequirements(ShippingAddressRequirements.newBuilder()
                        .addAllowedCountryCodes(Settings.getGooglePaymentAllowedCountriesForShipping(this))
                        .build())
                .googleMerchantId(Settings.getGooglePaymentMerchantId(this));


        DropInRequest dropInRequest = new DropInRequest()
                .amount("1.00")
                .clientToken(clientToken)
                .collectDeviceData(Settings.shouldCollectDeviceData(this))
                .requestThreeDSecureVerification(Settings.isThreeDSecureEnabled(this))
                .googlePaymentRequest(googlePaymentRequest);

        return dropInRequest;
    }

    /**
     * Anything other than the annual option, including no selection at all, sets the monthly
     * period; with no user nothing is set.
     */
    public void setSubscriptionOption() {
        if (radioGroup.getCheckedRadioButtonId() == R.id.annual_opt) {
            if (user != null) {
                user.setPeriod("android-annual");
            }
        } else {
            if (user != null) {
                user.setPeriod("android-monthly");
            }
        }
    }
}
