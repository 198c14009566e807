/*
 * Serializable image record with id, thumbnail and source paths and a selection flag starting
 * false; Constant.list holds these.
 */
package com.talriren.everybodyraise.entity;

import java.io.Serializable;

public class FourImageItem implements Serializable {
    private static final long serialVersionUID = -7188270558443739436L;
    public String imageId;

    public String thumbnailPath;

    public String sourcePath;

    public boolean isSelected = false;
}
