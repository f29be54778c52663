package com.belvotia.Model;

/** One page of the image pager: the image's URL. */
public class GetSet {
    String image;

    public GetSet(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
