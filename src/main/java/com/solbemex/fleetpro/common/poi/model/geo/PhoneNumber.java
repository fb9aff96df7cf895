package com.solbemex.fleetpro.common.poi.model.geo;

/**
 * Object for managing phone numbers
 */
public class PhoneNumber {
	
	private boolean valid;
	private String  rawNumber;
	private String  formatted;
	
	public boolean isValid() {
		return valid;
	}

	public String getFormatted() {
		return formatted;
	}

	/**
	 * Constructor accepting the raw string as parameters
	 * @param rawNumber the unformatted phone number
	 */
	public PhoneNumber(String rawNumber){
		// The number is validated and formatted once here, so later changes are not possible
		// because there is no setter.
		this.rawNumber = rawNumber;
		
		validate();
		if (valid){
			format();
		} else {
			formatted = "--";
		}
	}
	
	/**
	 * Formatter for phone numbers
	 */
	private void format(){
		// All non-word characters are removed first, so "(555) 123-4567" becomes "5551234567",
		// which has 10 digits and is formatted as "(555) 123-4567".
		String number = rawNumber.replaceAll("\\W", "");
		if (number.length() == 11){
			formatted = String.format("%s-(%s) %s-%s", 
					number.substring(0,1),
					number.substring(1,4),
					number.substring(4,7),
					number.substring(7,11));
		} else if (number.length() == 10) {
			formatted = String.format("(%s) %s-%s", 
					number.substring(0,3),
					number.substring(3,6),
					number.substring(6,10));			
		} else if (number.length() == 7) {
			formatted = String.format("%s-%s", 
					number.substring(0,3),
					number.substring(3,7));						
		} else {
			// Any length other than 11, 10 or 7 keeps the stripped digits as they are, with no
			// formatting.
			formatted = number;
		}
	}
	
	/**
	 * Validates the number, sets the valid field
	 */
	private void validate(){
		if (rawNumber == null){
			valid = false;
		} else if (rawNumber.trim().length() == 0){
			valid = false;
		} else if (rawNumber.replace('0',' ').trim().length() == 0){
			valid = false;
		} else {
			valid = true;
		}
	}
	
}
