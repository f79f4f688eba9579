package com.ixtavia.ace.utils;

import java.util.Random;

/**
 * An int that is not held plainly in memory: it is stored XOR-ed with a mask picked at random for
 * each instance.
 */
public class ProtectedInt
{
    private static final Random random = new Random();

    private final int mask;
    private int value;

    public ProtectedInt(int value)
    {
        mask = random.nextInt();
        setValue(value);
    }

    public int getValue()
    {
        return value ^ mask;
    }

    public void setValue(int value)
    {
        this.value = value ^ mask;
    }
}
