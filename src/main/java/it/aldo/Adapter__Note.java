/*
 * Shows one editable expense row per tbworktime entry, whose value string holds seven
 * "_;"-separated fields. getView fills the row's EditTexts from those fields while stobindando is
 * true. Later edits are written back to the row's bean through utils.save, and each edit
 * recomputes the row total as quantity times amount. Save and delete go through userPref and then
 * ask the owning fragment to rebind the list. The camera button either starts a capture, leaving
 * the row position in the fragment's numberOfSpesa for the result, or offers to open the file
 * already recorded in the photo field.
 */
package it.aldo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import it.aldo.coreUtils.utils;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;
import it.aldo.holder.Holder_note;

import java.util.ArrayList;

public class Adapter__Note extends ArrayAdapter<tbworktime> {
    private Context _context;
    private Camera camera;
    int cameraId = 0;
    /**
     * Holds the IConstants key of the field being edited. Each TextWatcher sets it before calling
     * utils.save, so save writes into the matching slot of the bean.
     */
    private String parte;
    private Fragment__Expense_Manager _fragment;
    /**
     * True only while getView writes texts into a row, so the watchers fired by those setText
     * calls do not save the values back into the bean.
     */
    private boolean stobindando;
    private String _dataStringa;
    /**
     * Photo field last read by a camera click. It is shared by all rows, so the dialog re-reads
     * the bean before using it.
     */
    String pers = "";
    Intent intent = new Intent();
    public Adapter__Note(Context context, ArrayList<tbworktime> work,String datastringa,Fragment__Expense_Manager fragment) {
        super(context, R.layout.cursor_riepilogo_giornate_row, work);
        _dataStringa=datastringa;
        _context=context;
        _fragment=fragment;
    }
    /**
     * Views are recycled: the holder and its listeners are built once per inflated view, and each
     * call only rebinds bean, position and texts.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final tbworktime u = getItem(position);
        Holder_note hh;
        // Listeners are attached once per inflated view. They read the expense and position of the
        // latest binding from hh, the view's tag.
        if (convertView == null) {
            // The listeners below read hh.bean and hh.position when they fire, not when they are
            // created, so a recycled row acts on the entry it currently shows.
            hh = new Holder_note();
            LayoutInflater inflater = LayoutInflater.from(_context);
            convertView = inflater.inflate(R.layout.cursor_note_row, null);

            hh.lblTotaleInserito=(TextView)convertView.findViewById(R.id.lblTotaleInserito);
            hh.txtMotivoNota=(EditText)convertView.findViewById(R.id.txtMotivoNota);
            hh.txtImportoNota=(EditText)convertView.findViewById(R.id.txtImportoNota);
            hh.txtPersone=(EditText)convertView.findViewById(R.id.txtPersone);
            hh.txtProgetto=(EditText)convertView.findViewById(R.id.txtProgetto);
            hh.txtTipoSpesa=(EditText)convertView.findViewById(R.id.txtTipoSpesa);
            hh.btnSalva=(ImageButton)convertView.findViewById(R.id.btnSalva);
            hh.txtQuantisu=(EditText)convertView.findViewById(R.id.txtQuantisu);
            hh.btnCancellaNota=(ImageButton)convertView.findViewById(R.id.btnCancellaNota);
            hh.btnCamera=(ImageButton)convertView.findViewById(R.id.btnCamera);
            hh.txtWDay=(TextView)convertView.findViewById(R.id.txtData);
            hh.btnSalva.setBackgroundResource(R.drawable.save);
            hh.btnCancellaNota.setBackgroundResource(R.drawable.cancel);
            hh.btnCamera.setBackgroundResource(R.drawable.camera);
            hh.btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // se pers è "BLANK" scatto la foto; se non è blank significa che
                    // è gia' segnato un url. Se mi viene richiesto di guardare il file associato ecco come si
                    // fa:
                    pers = prendi(IConstants.FOTONOTA, hh.bean);
                    // prendi returns "BLANK" for an empty photo field, so with no photo the camera
                    // starts at once. Otherwise the user picks view, capture or close.
                    if (!pers.equals("BLANK")) {
                        new AlertDialog.Builder(_fragment.getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(utils.getFromStrings(R.string.labelInformazioni))
                                .setMessage(utils.getFromStrings(R.string.labelConfermaGuardareoScattare))
                                .setPositiveButton(utils.getFromStrings(R.string.labelConfermaGuardare), new DialogInterface.OnClickListener() {
                                    // Opens the file only if pers is still non-empty, not "BLANK"
                                    // and equal to this bean's current photo field, since pers may
                                    // have been overwritten by another row's click.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Apro il file che e' indicato da pers
                                        if (!pers.equals("") &&
                                                !pers.equals("BLANK") &&
                                                (prendi(IConstants.FOTONOTA, hh.bean)).equals(pers)) {
                                            intent = new Intent();
                                            intent.setAction(android.content.Intent.ACTION_VIEW);
                                            String mime = "*/*";
                                            Uri uri = Uri.parse(pers);
                                            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                                            if (mimeTypeMap.hasExtension(
                                                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                                mime = mimeTypeMap.getMimeTypeFromExtension(
                                                        MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                                            }
                                            intent.setDataAndType(uri, mime);
                                            _fragment.startActivity(intent);
                                        }
                                    }
                                })
                                .setNeutralButton(utils.getFromStrings(R.string.labelConfermaAcquisisciFoto), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The row position is stored on the fragment before the
                                        // camera is launched. Request code CAMERA_REQUEST marks
                                        // this capture.
                                        _fragment.numberOfSpesa=hh.position;
                                        _fragment.startActivityForResult(cameraIntent, utils.CAMERA_REQUEST);
                                    }

                                })
                                .setNegativeButton("Chiudi", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }
                    else {
                        // There is no photo yet: the capture starts directly, with the same
                        // position handoff and request code as the dialog's capture button.
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        _fragment.numberOfSpesa=hh.position;
                        _fragment.startActivityForResult(cameraIntent, utils.CAMERA_REQUEST);
                    }
                }
            });
            hh.btnSalva.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The day and the "memorizza-note-spesa" type are set on the bean just before
                    // saving. Typed field values are already in the bean from the watchers.
                    hh.bean.setDay(_dataStringa);
                    hh.bean.setTipo("memorizza-note-spesa");
                    userPref uPref=new userPref();
                    // The save counts as done only when the returned bean has an id above 0;
                    // otherwise no message is shown and the list is not rebound.
                    if (uPref.salvaNotaSpesaByBean(_context,hh.bean).getId()>0) {
                        utils.MakeMessage(_context, utils.getFromStrings(R.string.labelSpeseSalvate));
                        // The instanceof test fails only when _fragment is null, since the field
                        // is already of that type.
                        if(_fragment instanceof Fragment__Expense_Manager) {_fragment.bindaNoteSpese();}
                    }
                }
            });

            hh.btnCancellaNota.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(_fragment.getActivity())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(utils.getFromStrings(R.string.labelInformazioni))
                            .setMessage(utils.getFromStrings(R.string.labelConfermaCancellazione))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    userPref uPref=new userPref();
                                    // Deletes by the bean's id. The delete button is visible only
                                    // for entries whose id is above 0, as set in getView.
                                    if (uPref.deleteAudio(_context,hh.bean.getId())) {
                                        utils.MakeMessage(_context, utils.getFromStrings(R.string.labelSpeseCancellate));
                                        if(_fragment instanceof Fragment__Expense_Manager) {_fragment.bindaNoteSpese();}
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            });
            // Each watcher sets parte in all three callbacks. Only afterTextChanged saves, and
            // only outside binding.
            hh.txtMotivoNota.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    parte=IConstants.MOTIVONOTA;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    parte=IConstants.MOTIVONOTA;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    parte=IConstants.MOTIVONOTA;
                    if (!stobindando){utils.save(s.toString(),parte,hh.bean);}
                }
            });
            hh.txtImportoNota.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    parte=IConstants.IMPORTONOTA;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    parte=IConstants.IMPORTONOTA;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    parte=IConstants.IMPORTONOTA;
                    if (!stobindando){utils.save(s.toString(),parte,hh.bean);}
                    try {
                        // The total needs both texts to be numbers: amount "12.5" and quantity "3"
                        // show "37.50". String.format uses the default locale, so the decimal
                        // separator may be a comma. Any non-number or parse failure shows "0.00".
                        if (utils.isnumber(s.toString()) && utils.isnumber(hh.txtQuantisu.getText().toString())) {
                            Double qta = utils.getDouble(hh.txtQuantisu.getText().toString());
                            Double importo = utils.getDouble(s.toString());
                            hh.lblTotaleInserito.setText(String.format("%.2f", (qta * importo)));
                        } else {
                            hh.lblTotaleInserito.setText("0.00");
                        }
                    } catch (NumberFormatException e) {
                        hh.lblTotaleInserito.setText("0.00");
                    } catch (Exception ee) {
                        hh.lblTotaleInserito.setText("0.00");
                    }
                }
            });
            hh.txtPersone.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    parte=IConstants.PERSONENOTA;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    parte=IConstants.PERSONENOTA;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    parte=IConstants.PERSONENOTA;
                    if (!stobindando){utils.save(s.toString(),parte,hh.bean);}
                }
            });
            // Mirrors the amount watcher, so changing either quantity or amount refreshes the
            // total.
            hh.txtQuantisu.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    parte=IConstants.QTA;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    parte=IConstants.QTA;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    parte=IConstants.QTA;
                    if (!stobindando){utils.save(s.toString(),parte,hh.bean);}
                    try {
                        if (utils.isnumber(s.toString()) && utils.isnumber(hh.txtImportoNota.getText().toString())) {
                            Double importo = utils.getDouble(hh.txtImportoNota.getText().toString());
                            Double qta = utils.getDouble(s.toString());
                            hh.lblTotaleInserito.setText(String.format("%.2f", (importo * qta)));
                        } else {
                            hh.lblTotaleInserito.setText("0.00");
                        }
                    } catch (NumberFormatException e) {
                        hh.lblTotaleInserito.setText("0.00");
                    } catch (Exception ee) {
                        hh.lblTotaleInserito.setText("0.00");
                    }
                }
            });
            hh.txtProgetto.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    parte=IConstants.PROGETTONOTA;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    parte=IConstants.PROGETTONOTA;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    parte=IConstants.PROGETTONOTA;
                    if (!stobindando){utils.save(s.toString(),parte,hh.bean);}
                }
            });
            hh.txtTipoSpesa.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    parte=IConstants.TIPOSPESANOTA;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    parte=IConstants.TIPOSPESANOTA;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    parte=IConstants.TIPOSPESANOTA;
                    if (!stobindando){utils.save(s.toString(),parte,hh.bean);}
                }
            });
            convertView.setTag(hh);
        }
        // Even rows get the alternate background. Odd rows clear it with 0, so a recycled view
        // does not keep the colour of its last row.
        if (position%2==0) {convertView.setBackgroundResource(R.layout.artists_list_backgroundcolor);}
        else {convertView.setBackgroundResource(0);}
        ((Holder_note)convertView.getTag()).bean=u;
        ((Holder_note)convertView.getTag()).position=position;
        // Set before any setText below and cleared at the end, so binding never saves into the
        // bean.
        stobindando=true;
        ((Holder_note)convertView.getTag()).txtWDay.setText(_dataStringa);
        // The value must split into exactly seven fields. Any other count, such as "a_;b" giving
        // two, is replaced by seven empty strings, so every text shows blank. Field 5 is not put
        // into any text box.
        String[]campi=u.getVal().split("_;");
        if (campi.length!=7) {campi=new String[]{"", "", "", "", "", "", ""};}
        ((Holder_note)convertView.getTag()).btnCamera.setVisibility((u.getId()>0?View.VISIBLE:View.GONE));
        ((Holder_note)convertView.getTag()).btnCancellaNota.setVisibility((u.getId()>0?View.VISIBLE:View.GONE));
        ((Holder_note)convertView.getTag()).txtMotivoNota.setText(utils.scrivi(campi[0]));
        ((Holder_note)convertView.getTag()).txtImportoNota.setText(utils.scrivi(campi[1]));
        ((Holder_note)convertView.getTag()).txtPersone.setText(utils.scrivi(campi[2]));
        ((Holder_note)convertView.getTag()).txtProgetto.setText(utils.scrivi(campi[3]));
        ((Holder_note)convertView.getTag()).txtTipoSpesa.setText(utils.scrivi(campi[4]));
        ((Holder_note)convertView.getTag()).txtQuantisu.setText(utils.scrivi(campi[6]));

        // Same total rule as the watchers, computed once from the texts just bound.
        try {
            if (utils.isnumber(((Holder_note)convertView.getTag()).txtQuantisu.getText().toString()) &&
                    utils.isnumber(((Holder_note)convertView.getTag()).txtImportoNota.getText().toString())) {
                Double qta = utils.getDouble(((Holder_note)convertView.getTag()).txtQuantisu.getText().toString());
                Double importo = utils.getDouble(((Holder_note)convertView.getTag()).txtImportoNota.getText().toString());
                ((Holder_note)convertView.getTag()).lblTotaleInserito.setText(String.format("%.2f", (qta * importo)));
            } else {
                ((Holder_note)convertView.getTag()).lblTotaleInserito.setText("0.00");
            }
        }
        catch (Exception ee) {
            ((Holder_note)convertView.getTag()).lblTotaleInserito.setText("0.00");
        }

        // From here on, user edits in this row are saved again.
        stobindando=false;
        return convertView;
    }
    // restituisce il campo indicato da parte nel valore della spesa, o "BLANK" se vuoto
    private String prendi(String parte, tbworktime u) {
        // parte is parsed as an index into the seven fields, so the IConstants keys passed here
        // must be numeric strings from 0 to 6.
        String[]campi=u.getVal().split("_;");
        if (campi.length!=7) {campi=new String[]{"", "", "", "", "", "", ""};}
        // An empty field is reported as "BLANK"; a value string without seven fields reads as
        // blank in every slot.
        return (campi[Integer.parseInt(parte)].equals("")?"BLANK":campi[Integer.parseInt(parte)]);
    }
}
