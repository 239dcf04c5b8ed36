/*
 * Holds five public static int arrays of six, six, four, six and six values. The fields are
 * neither final nor copied, so any caller can replace or change their contents for every other
 * reader.
 */
package com.km.tattoonamephotoeditor.iconids;

public class IconIdArrays {

    public static int[] firstIconIds = new int[]{
            2131230812, 2131230813, 2131230814,
            2131230815, 2131230816, 2131230817};

    public static int[] secondIconIds = new int[]{
            2131230818, 2131230819, 2131230820,
            2131230821, 2131230822, 2131230823};

    public static int[] thirdIconIds = new int[]{ 2131230859, 2131230860, 2131230861, 2131230862};

    public static int[] fourthIconIds = new int[]{
            2131230928, 2131230929, 2131230930, 2131230931, 2131230932
            , 2131230933};

    public static int[] fifthIconIds = new int[]{
            2131231064, 2131231065, 2131231066, 2131231067, 2131231068,
            2131231069};

}
