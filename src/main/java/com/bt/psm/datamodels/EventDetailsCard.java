package com.bt.psm.datamodels;

import java.io.Serializable;

/**
 * Element of the "arrCards" list of the event-detail response. Callers only count the list, so
 * no field is mapped.
 */
public class EventDetailsCard implements Serializable {

    private static final long serialVersionUID = -6021347218459083310L;

}
