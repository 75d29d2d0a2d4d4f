/*
 * Gathers shared string constants in one interface: keys, labels, directory paths, file-name
 * prefixes, weekday names and digit codes. It holds no state and no methods, so other code reads
 * each value directly by its name.
 */
package it.aldo;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers here change
 * nothing.
 */
@SuppressWarnings("unused")
public interface IConstants {
    public static final String USCITA="uscita";
    public static final String INGRESSO="ingresso";
    
    /**
     * Each of these six fields has its own digit string from 0 to 5, but declaration order differs
     * from value order, so IMPORTONOTA is 1 and PERSONENOTA is 2.
     */
    public static final String MOTIVONOTA="0";
    public static final String PERSONENOTA="2";
    public static final String PROGETTONOTA="3";
    public static final String IMPORTONOTA="1";
    public static final String TIPOSPESANOTA="4";
    public static final String FOTONOTA="5";
    
    public static final String FINE_PAUSA="pausafine";
    public static final String PAUSA="pausa";
    public static final String MEMONOTA="memorizza-note-spesa";

    public static final String PHOTO_DIRECTORY="/Camera";
    public static final String ROOT_APP_DIRECTORY="/TimeAtWork";
    public static final String AUDIO_DIRECTORY="/AudioRecorder";
    
    public static final String WORK_POSITION = "work_position";
    public static final String SETTINGS = "setting";
    
    public static final String ORE_AL_GIORNO="orealgiorno";
    public static final String ORE_PAUSA_GIORNO="orepausagiorno";
    
    public static final String RETRIBBASE="RETRIBBASE";
    public static final String TERZOELEMENTO="TERZOELEMENTO";
    public static final String SCATTI_ANZIANITA="SCATTI_ANZIANITA";
    public static final String SUPERMINIMO="SUPERMINIMO";
    public static final String STRAORDINARIO="STRAORDINARIO";
    public static final String CONTINGENZA="CONTINGENZA";
    
    public static final String METRI_TOLLERANZA="metri_tolleranza";
    
    public static final String NOTIFICHE_SILENZIOSE="notifichesilenziose";
    
    public static final String NOTIFICA_AUDIO="notifica-audio";
    public static final String MINUTI_NOTIFICA_AUDIO="minuti-notifica-audio";
    public static final String MINUTI_INCREMENTO="minuti-incremento";
    public static final String CHECK="si";
    public static final String UNCHECK="no";
    public static final String ORE_GG="ore-gg";
    public static final String GIORNO_DI_CONTROLLO="giornodicontrollo";
    public static final String DAYOFF="day_off";
    public static final String GIORNO_NOTIFICA="giorno-notifica";
    public static final String APPUNTAMENTI="appuntamenti";
    public static final String UDIENZE = "udienze";
    public static final String SCADENZE = "scadenze";
    
    public static final String QUANTO="Totale";
    public static final String PLUS="Plus";
    
    public static final String FILE_NAME_START_LABEL="repoTAW";
    public static final String FILE_NAME_START_SPESE_LABEL ="speseTAW";
    public static final String VUOTO = "BLANK";
    
    /**
     * These values contain the accented character ì, so the source must be compiled with the
     * encoding it was saved in, or the strings will differ.
     */
    public static final String LUNEDI="Lunedì";
    public static final String MARTEDI="Martedì";
    public static final String MERCOLEDI="Mercoledì";
    public static final String GIOVEDI="Giovedì";
    public static final String VENERDI="Venerdì";
    public static final String SABATO="Sabato";
    public static final String DOMENICA="Domenica";   
    
    public static final String VALORE_A_CAZZO="valore_a_caxx";
    
    /**
     * These codes reuse the same digit strings as the earlier six-field group, so a bare value
     * such as 1 only identifies a field within one group.
     */
    public static final String AUTORITA_GIUDIZIARIA="1";
    public static final String GIUDICE="2";
    public static final String NUMERO_DI_RUOLO="3";
    public static final String PROVENIENZA="4";
    public static final String PROVVEDIMENTO="5";
    /**
     * QTA and PARTE both hold 6, so comparing a value against them cannot tell the two apart.
     */
    public static final String QTA="6";
    public static final String PARTE="6";
    public static final String ORA="0";

}
