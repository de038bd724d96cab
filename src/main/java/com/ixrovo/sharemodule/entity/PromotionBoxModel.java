/*
 * Groups two empty nested static classes with no fields or behavior.
 */
package com.ixrovo.sharemodule.entity;

public class PromotionBoxModel {

    public static class Promotion_Box {

    }

    public static class Promotion_BoxGift {

    }
}
