/*
 * Holds one day of the monthly time report that getGiorniReportIn fills: the day string, the
 * ingresso, pausa, finepausa and uscita marks as stored, and the worked hours and surplus. Every
 * field starts as "", so a mark the day lacked reads as empty rather than null.
 */
package it.aldo.database;

public class tbreporttime { 
	private String day="";
	private String ingresso="";
	private String pausa="";
	private String finepausa="";
	private String uscita="";
	/**
	 * ore and plus hold already formatted two-decimal text, not numbers.
	 */
	private String ore="";
	private String plus="";
	

	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getIngresso() {
		return ingresso;
	}
	public void setIngresso(String ingresso) {
		this.ingresso = ingresso;
	}
	public String getPausa() {
		return pausa;
	}
	public void setPausa(String pausa) {
		this.pausa = pausa;
	}
	public String getFinepausa() {
		return finepausa;
	}
	public void setFinepausa(String finepausa) {
		this.finepausa = finepausa;
	}
	public String getUscita() {
		return uscita;
	}
	public void setUscita(String uscita) {
		this.uscita = uscita;
	}
	public String getOre() {
		return ore;
	}
	public void setOre(String ore) {
		this.ore = ore;
	}
	public String getPlus() {
		return plus;
	}
	public void setPlus(String plus) {
		this.plus = plus;
	}

}
