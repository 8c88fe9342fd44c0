package com.fenlazo.util.math;

/**
 * Fixed-size ring buffer of the last windowSize ints with a running sum. index is the next slot to
 * overwrite, which is also the oldest value once the buffer is full.
 */
public class RollingStandardDeviation {

    public int windowSize;

    public int values[];
    public int index;
    public int count;
    public int sum;


    public RollingStandardDeviation(int windowSize)
    {
        this.windowSize = windowSize;
        values = new int[windowSize];
        index = 0;
        count = 0;
        sum = 0;
    }


    public void addValue(int val)
    {
        // we will start replacing old values at the beginning of the array
        if (index >= values.length)
            index = 0;

        int oldval = values[index];

        // keep track of up to windowSize values for sd calculation
        if (count < windowSize)
            count++;

        // store new value
        values[index++] = val;

        // keep track of the sum for the average
        sum += val;
        // Before the window fills, the overwritten slot holds 0, so this changes nothing.
        sum -= oldval;
    }


    public double getStandardDeviation()
    {
        double avg = (double) sum / count;
        double sd = 0.0;

        // standard deviation is the square root of the sum of squared differences from the average
        for (int i=0; i<count; i++)
        {
            int arrayIndex = (count < windowSize ? 0 : index) + i;
            if (arrayIndex >= values.length)
                arrayIndex -= values.length;

            double diff = values[arrayIndex] - avg;
            sd += (diff * diff);
        }

        // Population standard deviation: divides by count, not count-1. With no values added,
        // count is 0 and the result is NaN.
        return Math.sqrt(sd / count);
    }

}
