package com.dralelia.android.model.interfaces;

public interface CarTypeSet {

	public static final int TAXI_TYPE = 1;// Online call car
	public static final int TAILORED_TAXI_COMM_TYPE = 2;// Custom business car type
	public static final int TAILORED_TAXI_BUSINESS_TYPE = 3;// Custom business car type
	public static final int TAILORED_TAXI_LUXURY_TYPE = 4;// Custom luxury car type
	public static final int LOCAL_TRAIN_TYPE = 5;// Local train
	public static final int COURIER_TYPE = 6;// Courier
	public static final int GENERATION_DRIVIER_TYPE = 7;// Generation driver
	
	public static final int TK_TAILORED_TAXI_COMM_TYPE = 9;// TK Custom business car type
	public static final int TK_TAILORED_TAXI_BUSINESS_TYPE = 25;// TK Custom business car type
	public static final int TK_TAILORED_TAXI_LUXURY_TYPE = 26;// TK Custom luxury car type
	public final static int AIRPORT_PICKUP = 11;// Airport pick up
	public final static int AIRPORT_DROP_OFF = 12;// Airport escape
	/**
	 * The MARK codes 100 and 101 are kept apart from the airport type codes 11 and 12.
	 */
	public final static int AIRPORT_PICKUP_MARK = 100;// Airport pick up
	public final static int AIRPORT_DROP_OFF_MARK = 101;// Airport escape

	public static final int TAXI_ENTER_KEY = 8;// Online call car

	/**
	 * Shares the value 7 with GENERATION_DRIVIER_TYPE, so an entry key and a type code cannot be
	 * told apart by value alone.
	 */
	public static final int TAILORED_ENTER_KEY = 7;// TK Custom business car type
}
