/*
 * Named group of FourImageItem entries with a count starting at 0 and a selected flag.
 */
package com.talriren.everybodyraise.entity;

import java.util.List;

public class ImageBucket {
    public int count = 0;

    public String bucketName;

    public boolean selected = false;

    public List<FourImageItem> imageList;
}
