package com.dravevel.android.TMap.entity;

/**
 * What a map marker's message window shows. modelType: 0 scenic, 1 hotel, 2 agency, 3 bus.
 */
public class OverlayModel {
    public int modelType;
    public String title;
    public String secTip;
    public String tip;
    public String name;
    public String tel;
    public String addr;
    public String other;
}
