/*
 * Prints what utils.distFrom returns for one point as a comma-separated string and one as two
 * doubles.
 */
package it.aldo.test;

import it.aldo.coreUtils.utils;

public class testHeversine {

	public static void main(String[] args) {		
		
		 
		  String tPoint1 = "-73.995008,40.752842";
		  double[] tPoint2 = {-73.994905,  40.752798};
		  
		double d =  utils.distFrom(tPoint1, tPoint2[0], tPoint2[1]);

		  System.out.println(d);

		 
		
	}

}
