/*
 * Shows a RecyclerView list of household devices, one row per entry in the device list given to
 * the constructor, and lets the user delete a device through a confirmation dialog. Each bound row
 * shows the device name and an activation date converted from Unix seconds. It then looks up the
 * device's id in the household device families of the details response to choose an avatar, and to
 * choose whether the delete overlay or the delete button is shown. Tapping either delete control
 * opens a dialog; confirming calls the household delete service, and on a non-null response the
 * dialog closes and the refresh listener is told to reload. The dialog is kept in one field that
 * every click and response handler reads, so they all act on the dialog opened most recently.
 */
package com.quadavel.fragment.digitaltv;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavel.fragment.digitaltv.getdevicesclasses.DeviceDetailsResponse;
import com.quadavel.fragment.digitaltv.getdevicesclasses.DeviceFamilies;
import com.quadavel.fragment.digitaltv.getdevicesclasses.Devices;
import com.quadavel.services.Preferences;
import com.quadavel.services.client.AuthenticatedResponseHandler;
import com.quadavel.services.client.Hosts;
import com.quadavel.services.client.ServiceClient;
import com.upc.quadavel.ro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Row content comes from devicesList and client, and both are read again on every bind, so after
 * changing either the caller has to notify the adapter for rows to update.
 */
public class DigitalTVAdapter extends RecyclerView.Adapter<DigitalTVAdapter.SimpleViewHolder> {

    /**
     * Used both to inflate rows and as the owner of each delete dialog.
     */
    private final Context mContext;
    private List<String> mData;
    private static String quadavelURL = Hosts.getUPCHost();
    /**
     * The constructor replaces this empty list with the caller's own list reference, so changes
     * the caller makes to that list are seen on the next bind.
     */
    ArrayList<Devices> devicesList = new ArrayList<>();
    /**
     * Household details response; its device families are scanned on every bind to classify the
     * row's device by id.
     */
    DeviceDetailsResponse client;
    int[] familyDeviceCounts;
    /**
     * Invoked only after the delete service returns a non-null response.
     */
    RefreshListener refreshListener;
    /**
     * Replaced on every delete click; the cancel, confirm, success and failure handlers all read
     * this field rather than a local copy.
     */
    Dialog deleteDeviceDialog;

    public DigitalTVAdapter(Context context, ArrayList<Devices> devicesList ,DeviceDetailsResponse client, RefreshListener refreshListener) {
        this.mContext = context;
        this.devicesList = devicesList;
        this.client = client;
        this.refreshListener = refreshListener;
    }

    public void add(String item, int position) {
        if (position == -1)
            position = getItemCount();

        mData.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        if (position < getItemCount() ) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public DigitalTVAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.digital_tv_list_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DigitalTVAdapter.SimpleViewHolder viewHolder, final int position) {
        viewHolder.deviceName.setText(devicesList.get(position).getName());


        try
        {
            // activatedOn is expected to hold whole seconds since the epoch as text; a null or
            // non-numeric value makes parseLong throw, and the catch then shows the prefix label
            // with no date.
            long unixseconds = Long.parseLong(devicesList.get(position).getActivatedOn());
            Log.d("DigitalTV","Unixseconds: " + unixseconds);
            String date = getDate(unixseconds,"dd.MM.yyyy");

            viewHolder.deviceAddedDate.setText("Adaugat la " + date);
        }
        catch (Exception e )
        {
            viewHolder.deviceAddedDate.setText("Adaugat la ");
        }

        getListsSize();

        // A recycled row may come from a set-top box, whose branch hid the delete overlay.
        viewHolder.deviceDeleteScreen.setVisibility(View.VISIBLE);
        // Find the family this device belongs to and pick its icon and delete control
        for(int x = 0; x < client.getBody().getData().getHouseholdDetails().getDeviceFamilies().size(); x++){
            {
                // Families whose device list is null are skipped rather than scanned.
                if(client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getDevices() !=  null) {

                    for(int y = 0; y < client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getDevices().size(); y++){
                        {

                            // Devices are matched to their family by id, across every family and
                            // every device in it. If the id is found in no family, the avatar and
                            // delete button are left as they were.
                            if(devicesList.get(position).getId().equals(client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getDevices().get(y).getId()))
                            {
                                // Family names are compared exactly and case-sensitively; if an id
                                // occurs in more than one family, the last matching family in list
                                // order sets the avatar and controls.
                                if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getName().equals("STB"))
                                {
                                    viewHolder.deviceAvatar.setImageResource(R.drawable.vtv_upc_stbs);
                                    // Only the "STB" branch hides the delete overlay. Every
                                    // other branch shows the delete button instead.
                                    viewHolder.deviceDeleteScreen.setVisibility(View.INVISIBLE);
                                }
                                else if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getName().equals("Smart Phone"))
                                {
                                    viewHolder.deviceAvatar.setImageResource(R.drawable.vtv_upc_phones);
                                    viewHolder.deviceDeleteIcon.setVisibility(View.VISIBLE);
                                }
                                else if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getName().equals("Tablet"))
                                {
                                    viewHolder.deviceAvatar.setImageResource(R.drawable.vtv_upc_tabletl);
                                    viewHolder.deviceDeleteIcon.setVisibility(View.VISIBLE);
                                }
                                else if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getName().equals("PC/MAC"))
                                {
                                    // PC/MAC, Connected TV and Smart TV reuse the set-top box
                                    // image and differ from STB only in showing the delete button.
                                    viewHolder.deviceAvatar.setImageResource(R.drawable.vtv_upc_stbs);
                                    viewHolder.deviceDeleteIcon.setVisibility(View.VISIBLE);
                                }
                                else if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getName().equals("Connected TV"))
                                {
                                    viewHolder.deviceAvatar.setImageResource(R.drawable.vtv_upc_stbs);
                                    viewHolder.deviceDeleteIcon.setVisibility(View.VISIBLE);
                                }
                                else if (client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getName().equals("Smart TV"))
                                {
                                    viewHolder.deviceAvatar.setImageResource(R.drawable.vtv_upc_stbs);
                                    viewHolder.deviceDeleteIcon.setVisibility(View.VISIBLE);
                                }

                                else
                                {
                                    // Any family name not matched above lands here and is treated
                                    // like the other non-STB families.
                                    viewHolder.deviceAvatar.setImageResource(R.drawable.vtv_upc_stbs);
                                    viewHolder.deviceDeleteIcon.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    }
                }
           }
        }

        // Listeners are set again on each bind, replacing those of the row's previous device; each
        // one captures the position passed to this bind.
        viewHolder.deviceDeleteIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                onDeleteButtonClick(position);
            }
        });

        // The overlay is clickable too, so both controls open the same confirmation dialog.
        viewHolder.deviceDeleteScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteButtonClick(position);
            }
        });
    }

    /**
     * Multiplies by 1000 because Date takes milliseconds, then formats in the device's default
     * time zone; for example 86400 becomes 86,400,000 ms, shown as 02.01.1970 with dd.MM.yyyy when
     * that zone is UTC.
     */
    public static String getDate(long timeStamp, String dateFormat) {
        // timestamp is in seconds
        timeStamp = timeStamp * 1000;
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date);
    }

    /**
     * Builds a new confirmation dialog for the device at pos; touching outside does not close it,
     * so the user has to pick cancel or confirm.
     */
    public void onDeleteButtonClick(int pos)
    {
        deleteDeviceDialog= new Dialog(mContext);
        deleteDeviceDialog.setContentView(R.layout.device_delete_pop_up);
        deleteDeviceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        deleteDeviceDialog.setCanceledOnTouchOutside(false);

        TextView safetyText = (TextView) deleteDeviceDialog.findViewById(R.id.delete_pop_up_safetyText);
        LinearLayout confirmDeleteButton = (LinearLayout) deleteDeviceDialog.findViewById(R.id.confirm_delete_button);
        LinearLayout deleteCancelButton = (LinearLayout) deleteDeviceDialog.findViewById(R.id.delete_cancel_button);


        // Html.fromHtml renders the device name in bold inside quotes; the name is inserted into
        // the markup exactly as stored.
        safetyText.setText(Html.fromHtml("Ești sigur că vrei să ștergi dispozitivul <font><b>\""+devicesList.get(pos).getName()+"\"</b></font> ?"));
        deleteDeviceDialog.show();

        // Cancel only dismisses the dialog; no service call is made.
        deleteCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDeviceDialog.dismiss();
            }
        });

        // Confirm handling is wired separately, and the device id is read when confirm is tapped
        // rather than now.
        onConfirmDeleteButtonClick(confirmDeleteButton, pos);
    }

    /**
     * Attaches the confirm action to the dialog's button for the device at pos.
     */
    public void onConfirmDeleteButtonClick(LinearLayout confirmButton,int pos)
    {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swapping the question card for the progress bar keeps the dialog open while the
                // request runs, so the response handlers can still write their result into it.
                deleteDeviceDialog.getWindow().findViewById(R.id.safetyDelete_CardView).setVisibility(View.GONE);
                deleteDeviceDialog.getWindow().findViewById(R.id.progressBarDigitalDeviceDelete).setVisibility(View.VISIBLE);
                deleteDevice(pos, devicesList.get(pos).getId());
            }
        });
    }

    /**
     * Sends the delete for the customer id stored in Preferences; the response handler is given
     * the DeleteResponse class to parse into and the adapter itself.
     */
    private void deleteDevice(int position, String deviceId) {
        ServiceClient.deleteHousehold(Preferences.getCustomerId(), deviceId, new AuthenticatedResponseHandler<DeleteResponse>(DeleteResponse.class, this) {
            @Override
            protected void onSuccess( DeleteResponse response )
            {
                // A null body is handled as a failure: the same error panel as onFailure is shown,
                // and only its OK button closes the dialog.
                if (response == null)
                {
                    Log.d("Fail response DeleteAPI" , "Code: none");
                    deleteDeviceDialog.getWindow().findViewById(R.id.progressBarDigitalDeviceDelete).setVisibility(View.GONE);
                    deleteDeviceDialog.getWindow().findViewById(R.id.message_onDelete_error).setVisibility(View.VISIBLE);

                    TextView errorText = (TextView) deleteDeviceDialog.findViewById(R.id.error_onDelete_message);
                    LinearLayout confirmErrorButton = (LinearLayout) deleteDeviceDialog.findViewById(R.id.ok_onDelete_button);

                    errorText.setText(Html.fromHtml("Ștergerea dispozitivului <font><b>\""+devicesList.get(position).getName()+"\"</b></font> a eșuat. Te rugăm să încerci mai târziu."));

                    confirmErrorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDeviceDialog.dismiss();
                        }
                    });
                }
                else
                {
                    // The adapter does not remove the row itself; updating the list is left to the
                    // refresh listener.
                    deleteDeviceDialog.getWindow().findViewById(R.id.progressBarDigitalDeviceDelete).setVisibility(View.GONE);
                    deleteDeviceDialog.dismiss();
                    refreshListener.onRefresh();
                }
            }

            @Override
            protected void onFailure(String error )
            {
                // Service errors are logged and reuse the failure panel, naming the device at the
                // position captured when delete was tapped.
                Log.d("Fail DeleteResponse API" , error);
                deleteDeviceDialog.getWindow().findViewById(R.id.progressBarDigitalDeviceDelete).setVisibility(View.GONE);
                deleteDeviceDialog.getWindow().findViewById(R.id.message_onDelete_error).setVisibility(View.VISIBLE);

                TextView errorText = (TextView) deleteDeviceDialog.findViewById(R.id.error_onDelete_message);
                LinearLayout confirmErrorButton = (LinearLayout) deleteDeviceDialog.findViewById(R.id.ok_onDelete_button);

                errorText.setText(Html.fromHtml("Ștergerea dispozitivului <font><b>\""+devicesList.get(position).getName()+"\"</b></font> a eșuat. Te rugăm să încerci mai târziu."));

                confirmErrorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDeviceDialog.dismiss();
                    }
                });
            }
        });
    }

    public void getListsSize()
    {
        familyDeviceCounts = new int[ client.getBody().getData().getHouseholdDetails().getDeviceFamilies().size()];
        for(int x = 0; x < client.getBody().getData().getHouseholdDetails().getDeviceFamilies().size(); x++)
        {
            if(client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getDevices() !=  null)
            {
                familyDeviceCounts[x] = client.getBody().getData().getHouseholdDetails().getDeviceFamilies().get(x).getDevices().size();
            }
            else
            {
                familyDeviceCounts[x] = 0;
            }
        }

    }
    /**
     * Row count follows devicesList alone.
     */
    @Override
    public int getItemCount() {
        return devicesList.size();
    }

    /**
     * Looks up the row's views once when a row is inflated, so each bind only sets their content.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView deviceName;
        TextView deviceAddedDate;
        ImageView deviceAvatar;
        Button deviceDeleteIcon;
        ConstraintLayout deviceDeleteScreen;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.DigitalTVNameDevice);
            deviceAddedDate = itemView.findViewById(R.id.DigitalTVAddedDate);
            deviceAvatar = itemView.findViewById(R.id.DigitalAvatarDevice);
            deviceDeleteIcon = itemView.findViewById(R.id.DigitalTVDeleteButton);
            deviceDeleteScreen = itemView.findViewById(R.id.DigitalTVDeleteButtonLayer);
        }
    }

    /**
     * Implemented by the owner to reload devices after a confirmed delete that returned a non-null
     * response.
     */
    interface RefreshListener {
        void onRefresh();
    }
}
