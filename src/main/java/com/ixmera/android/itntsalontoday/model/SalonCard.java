/*
 * Mutable salon listing entry with three static comparators for sorting lists by name, by rating
 * in descending order, or by address. Rating and counter are held as strings, so their ordering is
 * lexicographic, not numeric. Both the full constructor and setImageURL put a fixed upload-folder
 * prefix in front of the given file name, so getImageURL returns a full address.
 */
package com.ixmera.android.itntsalontoday.model;

import java.util.Comparator;

public class SalonCard {

    /**
     * Case-sensitive String.compareTo on names. It throws NullPointerException if either name is
     * null, which is what the empty constructor leaves.
     */
    public static Comparator<SalonCard> BY_AZ = new Comparator<SalonCard>() {
        @Override
        public int compare(SalonCard object1, SalonCard object2) {
            return object1.mName.compareTo(object2.mName);
        }
    };

    /**
     * The arguments are swapped so higher ratings sort first. Because the comparison is on text,
     * "9" ranks above "10": "10".compareTo("9") compares '1' with '9' and is negative.
     */
    public static Comparator<SalonCard> BY_RATING = new Comparator<SalonCard>() {
        @Override
        public int compare(SalonCard object1, SalonCard object2) {
            return object2.mRating.compareTo(object1.mRating);
        }
    };

    /**
     * Ascending, case-sensitive order on the address text, which must be non-null in both cards.
     */
    public static Comparator<SalonCard> BY_ADDRESS = new Comparator<SalonCard>() {
        @Override
        public int compare(SalonCard object1, SalonCard object2) {
            return object1.mAddress.compareTo(object2.mAddress);
        }
    };

    private long mId;
    private String mImageURL;
    private String mName;
    private String mAddress;
    private String mRating;
    private String mRCounter;
    private String mWork;
    private String mSid;

    public SalonCard() {

    }

    public SalonCard( long id,String imageURL, String name, String address, String rating, String ratingcounter, String work, String sid) {
        mId = id;
        // The image name is appended to a fixed base, so a null name becomes the literal text
        // "null" after the prefix.
        mImageURL = "http://beauty-booking.example/public/uploads/"+imageURL;
        mName = name;
        mAddress = address;
        mRating = rating;
        mRCounter = ratingcounter;
        mWork=work;
        mSid=sid;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId= id;
    }

    public String getImageURL() {
        return mImageURL;
    }

    /**
     * Uses the same prefixing as the constructor, so pass only the file name, because a full
     * address here would get the prefix twice.
     */
    public void setImageURL(String imageURL) {
        mImageURL= "http://beauty-booking.example/public/uploads/"+imageURL;
    }

    public String getName() {
        return mName;
    }

    public void setName(String text) {
        mName = text;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String text) {
        mAddress = text;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String text) {
        mRating = text;
    }
    public String getRCounter() {
        return mRCounter;
    }

    public void setRCounter(String text) {
        mRCounter = text;
    }
    public String getWork() {
        return mWork;
    }

    public void setWork(String text) {
        mWork = text;
    }
    public String getSid() {
        return mSid;
    }

    public void setSid(String text) {
        mSid = text;
    }
}
