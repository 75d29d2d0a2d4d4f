package it.aldo.database;

/**
 * One row of table tbworktime: a day, a tipo and its val. Text fields start as "", like
 * tbreporttime, so a blank bean can be split or compared. count is filled only by the monthly
 * statistics (propDataSource.getGiorniIn), where val holds the hours and count the surplus.
 */
public class tbworktime {
	private long id;
	private String day="";
	private String tipo="";
	private String val="";
	private String count="";

	public tbworktime() {
	}

	public tbworktime(String day, String val, String count) {
		this.day = day;
		this.val = val;
		this.count = count;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public String getVal() {
		return val;
	}
	public void setVal(String val) {
		this.val = val;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}

}
