/*
 * Mutable place record with public fields for coordinates, labels, city, icon id and area code.
 */
package com.dralelia.model.entity;

public class PositionBean {  
        public double latitue;
        public double longitude;
        public String title;
        public String city;
        public String name;
        public int icon;
        public String adcode;
		public PositionBean() {
			super();
		}
		public PositionBean(double latitue, double longitude, String title, String name, int icon,String adcode,String city) {
			super();
			this.latitue = latitue;
			this.longitude = longitude;
			this.title = title;
			this.name = name;
			this.icon = icon;
			this.city = city;
			// adcode must not be null, since equals is called on it; an empty adcode leaves the
			// field null.
			if(!adcode.equals("")){
				this.adcode = adcode;
			}
		}


	
	
}
