// Stand-in for Google Pay's shipping address requirements (the wallet library is not served here):
// a plain value holder of country codes that the payment request keeps and parcels.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The list is parceled as a bare string list, where the Play services class writes a safe-parcel
 * record with field headers.
 */
public class ShippingAddressRequirements implements Parcelable {
    private final ArrayList<String> allowedCountryCodes = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public ArrayList<String> getAllowedCountryCodes() {
        return allowedCountryCodes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(allowedCountryCodes);
    }

    public static final Creator<ShippingAddressRequirements> CREATOR = new Creator<ShippingAddressRequirements>() {
        @Override
        public ShippingAddressRequirements createFromParcel(Parcel source) {
            return newBuilder().addAllowedCountryCodes(source.createStringArrayList()).build();
        }

        @Override
        public ShippingAddressRequirements[] newArray(int size) {
            return new ShippingAddressRequirements[size];
        }
    };

    public static class Builder {
        private final ShippingAddressRequirements requirements = new ShippingAddressRequirements();

        public Builder addAllowedCountryCodes(Collection<String> countryCodes) {
            requirements.allowedCountryCodes.addAll(countryCodes);
            return this;
        }

        public ShippingAddressRequirements build() {
            return requirements;
        }
    }
}
