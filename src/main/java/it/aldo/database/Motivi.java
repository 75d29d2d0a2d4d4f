package it.aldo.database;

/**
 * The text fields of one expense, kept by the expense report for its group (comodoKCK).
 */
public class Motivi {
	private String conChi="";
	private String foto="";
	private String motivo="";
	private String progetto="";

	public String getConChi() {
		return conChi;
	}
	public void setConChi(String conChi) {
		this.conChi = conChi;
	}
	public String getFoto() {
		return foto;
	}
	public void setFoto(String foto) {
		this.foto = foto;
	}
	public String getMotivo() {
		return motivo;
	}
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	public String getProgetto() {
		return progetto;
	}
	public void setProgetto(String progetto) {
		this.progetto = progetto;
	}

}
