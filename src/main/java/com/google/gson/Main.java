/*
 * Parses a JSON string with Gson into a small class of three fields and prints those fields on one
 * line.
 */
package com.google.gson;

import java.util.ArrayList;
import java.util.List;

public class Main {

    @SuppressWarnings("FieldCanBeLocal")
    static class TestJsonFromObject {
        private int data1;
        private String data2 = "test";
        private List<Integer> mIntegerList = new ArrayList<>();
    }

    public static void main(String []args) {
        // Fractional numbers are given for the int field and for the Integer list elements.
        String json = "{'data1':1.1,'data2':'fa','mIntegerList':[1.01,2]}";
        Gson gson = new Gson();
        TestJsonFromObject obj = gson.fromJson(json, TestJsonFromObject.class);

        System.out.print(obj.data1 + " | " + obj.data2 + " | " + obj.mIntegerList + "\n");
    }

}
