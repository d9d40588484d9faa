package com.quavilio.jgeo.seismic.pipeline;

import java.awt.AWTEvent;

/**
 * Class representing the events to be notified to the 
 * registered listeners for the data selector.
 */
public class cgDataSelectorEvent extends AWTEvent {
	
	
	/** Integer for primary key change. */
    public final static int PRIMARY_KEY = 100;
    
    /** Integer for primary key start change. */
    public final static int PRIMARY_KEY_START = 101;
    
    /** Integer for primary key end change. */
    public final static int PRIMARY_KEY_END = 102;
    
    /** Integer for primary key step change. */
    public final static int PRIMARY_KEY_STEP = 103;   
    
	/** Integer for secondary key change. */
    public final static int SECONDARY_KEY = 104;
    
    /** Integer for secondary key start change. */
    public final static int SECONDARY_KEY_START = 105;
    
    /** Integer for secondary key end change. */
    public final static int SECONDARY_KEY_END = 106;
    
    /** Integer for secondary key step change. */
    public final static int SECONDARY_KEY_STEP = 107;       

	/** Integer for sample value start change. */
    public final static int SAMPLE_VALUE_START = 108;
    
    /** Integer for sample value end change. */
    public final static int SAMPLE_VALUE_END = 109;	

	/** Integer for apply gaps change. */
    public final static int GAPS_APPLY = 110;
    
    /** Integer for gap size change. */
    public final static int GAPS_SIZE = 111;    
    	
  /**
   * 
   * @param source Object generating the event.
   * @param id Identifier of the event.
   */
	public cgDataSelectorEvent(Object source, int id) {
        // Listeners tell the kinds of change apart by getID. AWTEvent rejects a null source with
        // IllegalArgumentException.
        super( source, id ); 		
	}
	
}
