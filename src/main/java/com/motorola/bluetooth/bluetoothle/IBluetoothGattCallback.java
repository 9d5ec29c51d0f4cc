/*
 * Binder callback interface for data pushed from a Bluetooth LE service, as bytes or as strings,
 * each with a device and two strings. Stub decodes incoming transactions: code 1 goes to
 * onStringsReceived and code 2 to onBytesReceived. Each of these checks the interface token, reads
 * a presence flag and an optional device, then two strings and the array, in that fixed order. A
 * descriptor query writes the descriptor, and other codes use Binder's default handling.
 */
package com.motorola.bluetooth.bluetoothle;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IBluetoothGattCallback
  extends IInterface
{
  public abstract void onBytesReceived(BluetoothDevice paramBluetoothDevice, String paramString1, String paramString2, byte[] paramArrayOfByte);
  
  public abstract void onStringsReceived(BluetoothDevice paramBluetoothDevice, String paramString1, String paramString2, String[] paramArrayOfString);
  
  public static abstract class Stub
    extends Binder
    implements IBluetoothGattCallback
  {
    public Stub()
    {
      // Registers this object as the local implementation for the descriptor, so
      // queryLocalInterface on this binder returns it.
      attachInterface(this, "com.motorola.bluetooth.bluetoothle.IBluetoothGattCallback");
    }
    
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      boolean result = true;
      BluetoothDevice device = null;
      switch (paramInt1)
      {
      default: 
        result = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      case 1: 
        paramParcel1.enforceInterface("com.motorola.bluetooth.bluetoothle.IBluetoothGattCallback");
        // A zero flag means no device was written, so device stays null for the callback.
        if (paramParcel1.readInt() != 0)
        {
          device = (BluetoothDevice)BluetoothDevice.CREATOR.createFromParcel(paramParcel1);
        }
        // Java evaluates arguments left to right, so the two readString calls consume the strings
        // in the order they were written.
        onStringsReceived(device, paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createStringArray());
        result = true;
        break;
      case 2: 
        paramParcel1.enforceInterface("com.motorola.bluetooth.bluetoothle.IBluetoothGattCallback");
        if (paramParcel1.readInt() != 0)
        {
          device = (BluetoothDevice)BluetoothDevice.CREATOR.createFromParcel(paramParcel1);
        }
        onBytesReceived(device, paramParcel1.readString(), paramParcel1.readString(), paramParcel1.createByteArray());
        result = true;
        break;
      // This value matches IBinder.INTERFACE_TRANSACTION, the request for the interface
      // descriptor; result stays true.
      case 1598968902: 
        paramParcel2.writeString("com.motorola.bluetooth.bluetoothle.IBluetoothGattCallback");
      }
      return result;
    }
  }
}
