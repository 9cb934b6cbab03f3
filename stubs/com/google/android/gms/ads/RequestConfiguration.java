package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads, which no registry serves: the tags sent with every request. */
public class RequestConfiguration
{
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final String MAX_AD_CONTENT_RATING_PG = "PG";

    private final int tagForUnderAgeOfConsent, tagForChildDirectedTreatment;
    private final String maxAdContentRating;

    private RequestConfiguration(Builder builder)
    {
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
        tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
        maxAdContentRating = builder.maxAdContentRating;
    }

    public Builder toBuilder()
    {
        return new Builder()
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                .setMaxAdContentRating(maxAdContentRating);
    }

    public static class Builder
    {
        private int tagForUnderAgeOfConsent = -1, tagForChildDirectedTreatment = -1;
        private String maxAdContentRating = "";

        public Builder setTagForUnderAgeOfConsent(int tag)
        {
            // Any int is stored here, while the SDK ignores a tag outside its -1, 0 and 1 values,
            // as it does an unknown rating.
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag)
        {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setMaxAdContentRating(String rating)
        {
            maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build()
        {
            return new RequestConfiguration(this);
        }
    }
}
