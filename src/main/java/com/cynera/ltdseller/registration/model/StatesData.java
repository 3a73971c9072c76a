/*
 * Middle layer of the states reply, holding the StateList under "data".
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StatesData {
    @SerializedName("data")
    public StateList data;

    public StateList getData() {
        return data;
    }

    /**
     * Inner shape of "data": the state names as an ArrayList under "states".
     */
    public static class StateList {
        @SerializedName("states")
        public ArrayList<String> states;

        public ArrayList<String> getStates() {
            return states;
        }
    }
}
