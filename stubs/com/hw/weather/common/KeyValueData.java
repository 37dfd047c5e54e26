// Stand-in for an outside class that can't be had: splitting a whole total in proportion to weights.
package com.hw.weather.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class KeyValueData {

    public static class MathItem {
        private final int no;
        private final int value;
        private int newValue;

        MathItem(int no, int value) {
            this.no = no;
            this.value = value;
        }

        public int getNo() {
            return no;
        }

        public int getNewValue() {
            return newValue;
        }
    }

    public static class KeyItemMath {
        public List<MathItem> items = new ArrayList<>();
        public int srcSum = 0;

        public void addItem(int no, int value) {
            items.add(new MathItem(no, value));
            srcSum += value;
        }

        /**
         * Splits total over the items in proportion to their values by the largest remainder
         * method; with srcSum 0 the split is even. The new values add up to total.
         */
        public void equalRatio(int total) {
            if (items.isEmpty()) {
                return;
            }
            double[] remainder = new double[items.size()];
            int given = 0;
            for (int i = 0; i < items.size(); i++) {
                double share = srcSum == 0 ? (double) total / items.size() : (double) total * items.get(i).value / srcSum;
                items.get(i).newValue = (int) Math.floor(share);
                remainder[i] = share - items.get(i).newValue;
                given += items.get(i).newValue;
            }
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                order.add(i);
            }
            order.sort(Comparator.comparingDouble((Integer i) -> -remainder[i]));
            for (int k = 0; given < total; k = (k + 1) % order.size(), given++) {
                items.get(order.get(k)).newValue++;
            }
        }
    }
}
