package it.aldo.database;

import java.util.ArrayList;

/**
 * One group of the expense report: an expense type (kiave) on a day (data), with the summed
 * quantity (cont), the summed amount times quantity (sum) and the expenses of the group (lista,
 * empty at first).
 */
public class comodoKCK {
	private String kiave="";
	private String data="";
	private int cont;
	private double sum;
	private ArrayList<Motivi> lista = new ArrayList<Motivi>();

	public String getKiave() {
		return kiave;
	}
	public void setKiave(String kiave) {
		this.kiave = kiave;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public int getCont() {
		return cont;
	}
	public void setCont(int cont) {
		this.cont = cont;
	}
	public double getSum() {
		return sum;
	}
	public void setSum(double sum) {
		this.sum = sum;
	}
	public ArrayList<Motivi> getLista() {
		return lista;
	}

}
