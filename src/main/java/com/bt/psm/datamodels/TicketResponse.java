package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The member's booking history (GETMEMBERHISTORY / GETMEMBERHISTORYMORE), mapped from the
 * "BookMyShow" object.
 */
public class TicketResponse {

    @SerializedName("arrTickets")
    private ArrayList<Ticket> tickets;

    /**
     * Unlike most models here, this returns null when "arrTickets" is absent.
     */
    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

}
