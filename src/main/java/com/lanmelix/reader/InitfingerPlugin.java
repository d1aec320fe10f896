/*
 * Capacitor plugin that checks for an attached USB biometric device and runs a fingerprint capture
 * through DriverActivity. checkbiometricdevice and scanfingerprint both fetch the UsbManager and
 * then call biometricDeviceConnect, which stores the chosen device and its manufacturer name in
 * instance fields. callfingerprintscanner passes that name on through the static SdkConstants
 * fields and an intent extra. The captured data comes back in SdkConstants.RECEIVE_DRIVER_DATA,
 * not in the activity result, and the callback Base64-encodes it for JS. Every outcome is resolved
 * with Resp_code RCS or ERR and is never rejected.
 */
package com.lanmelix.reader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;

import com.lanmelix.reader.fingerprintmodel.uid.SdkConstants;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.HashMap;

@CapacitorPlugin(name = "Initfinger")
public class InitfingerPlugin extends Plugin {

    private Initfinger implementation = new Initfinger();

    @PluginMethod
    public void echo(PluginCall call) {
        String value = call.getString("value");

        JSObject ret = new JSObject();
        ret.put("value", implementation.echo(value));
        call.resolve(ret);
    }

    /**
     * Reset to null at the start of every device check and set only when a device with a
     * manufacturer name is found.
     */
    private UsbDevice usbDevice;
    UsbManager musbManager;
    /**
     * Holds the manufacturer name from the most recent successful check; a later check that finds
     * no device does not clear it.
     */
    String manufactureFlag = "";


    @PluginMethod
    public void checkbiometricdevice(PluginCall call){
        // biometricDeviceConnect reads musbManager, so it must be assigned before that call.
        musbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        // When the device list is empty, this call also shows the no-device dialog; devices
        // without a manufacturer name give false with no dialog.
        if (biometricDeviceConnect()){
            JSObject ret = new JSObject();
            ret.put("status", true);
            call.resolve(ret);
        }else{
            JSObject ret = new JSObject();
            ret.put("status", false);
            call.resolve(ret);
        }
    }

    // Picks the first attached USB device that reports a manufacturer name
    private Boolean biometricDeviceConnect() {
        Boolean deviceConnectionStatus = false;
        HashMap<String, UsbDevice> deviceList = musbManager.getDeviceList();
        // Cleared first so a device from an earlier check is not reported when this check finds
        // none.
        usbDevice = null;
        if (deviceList.isEmpty()) {
            deviceConnectMessage();
            deviceConnectionStatus = false;
        }else {
            for(String key :deviceList.keySet()) {
                UsbDevice device = deviceList.get(key);
                // HashMap order is unspecified, so with two readers attached, which one counts as
                // first is not fixed.
                if (device!=null && device.getManufacturerName()!=null ){
                    usbDevice =device;
                    manufactureFlag = device.getManufacturerName();
                    deviceConnectionStatus = true;
                    break;
                }
            }
        }
        return deviceConnectionStatus;
    }

    private void deviceConnectMessage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        // The dialog cannot be cancelled, so only the Close button dismisses it.
        builder.setCancelable(false);
        builder.setTitle("No device found").setMessage("Unable to find biometric device connected . Please connect your biometric device for AEPS transactions.").setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}}).show();
    }

    @PluginMethod
    public void scanfingerprint(PluginCall call) {
        musbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        if (biometricDeviceConnect()){
            String aadhaarNumber = call.getString("aadhaar");
            // The device check runs first, so with no device and an empty aadhaar the caller gets
            // "Device not connected".
            if(aadhaarNumber == null || aadhaarNumber.isEmpty()){
                JSObject json = new JSObject();
                json.put("Resp_code", "ERR");
                json.put("Resp_desc", "Invalid Aadhaar Number.");
                json.put("data", new JSObject());
                call.resolve(json);
            }
            else{
                callfingerprintscanner(call);
            }
        }else{
            JSObject json = new JSObject();
            json.put("Resp_code", "ERR");
            json.put("Resp_desc", "Device not connected");
            json.put("data", new JSObject());
            call.resolve(json);
        }
    }

    private void callfingerprintscanner(PluginCall call) {
        // These are static fields shared with DriverActivity, so they must be set before it
        // starts.
        SdkConstants.DRIVER_ACTIVITY = "com.lanmelix.reader.DriverActivity";
        SdkConstants.MANUFACTURE_FLAG = manufactureFlag;
        Intent intent = new Intent(getActivity(),DriverActivity.class);
        intent.putExtra("driverFlag",manufactureFlag);
        // Passed as the string "50", not as an int.
        intent.putExtra("freshnesFactor","50");
        intent.putExtra("AadharNo",call.getString("aadhaar"));
        startActivityForResult(call, intent, "scancallbackforipay");
    }

    // DriverActivity leaves the captured data in SdkConstants.RECEIVE_DRIVER_DATA
    @ActivityCallback
    private void scancallbackforipay(PluginCall call, ActivityResult result) {
        JSObject json = new JSObject();
        // Only the shared data string decides success; the activity's result code is never read. A
        // null value fails this test and then throws in getBytes, which the catch turns into ERR.
        if ("".equals(SdkConstants.RECEIVE_DRIVER_DATA)) {
            json.put("Resp_code", "ERR");
            json.put("Resp_desc", "Error in scanning");
            json.put("data", new JSObject());
        } else {
            String receiveDriverData = SdkConstants.RECEIVE_DRIVER_DATA;
            try {
                // Base64.DEFAULT wraps the output with line breaks every 76 characters and appends
                // a newline, and JS receives the text in that form.
                String fingerprint = Base64.encodeToString(receiveDriverData.getBytes( "UTF-8" ), Base64.DEFAULT );
                JSObject fingerprintData = new JSObject();
                fingerprintData.put("fingerprint", fingerprint);
                json.put("Resp_code", "RCS");
                json.put("Resp_desc", "Request Completed Successfully");
                json.put("data", fingerprintData);
            } catch (Exception e){
                json.put("Resp_code", "ERR");
                json.put("Resp_desc", "Exception occurred, try again later");
                json.put("data", new JSObject());
            }
        }
        // A single resolve covers all three branches.
        call.resolve(json);
    }



}
