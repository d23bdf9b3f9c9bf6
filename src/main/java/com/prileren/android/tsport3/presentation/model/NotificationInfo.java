/*
 * Pushes a phone notification to a device in two steps. toSend builds a 13-byte announcement
 * carrying the notification id. When the device replies, parseResponseToSend checks the id in the
 * reply and returns the message and package name cut into 20-byte packets joined end to end. Both
 * use LwParserUtils for integer conversion, XOR checksums and hex logging.
 */
package com.prileren.android.tsport3.presentation.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

public class NotificationInfo {

	public static byte HEAD1 = (byte) 0xa1;
	public static byte HEAD2 = (byte) 0xa2;

	private  String title;
	private  String message;
	private  int notificationId;

	private String packageName;

	public NotificationInfo(int notifyId, String title, @NonNull String message,String packName){
		this.title = title;
		this.notificationId = notifyId;
		this.message = message;
		this.packageName = packName;
	}

	/**
	 * Builds the frame announcing the notification, or null when there is nothing to send.
	 */
	public byte[] toSend(){

		byte[] send = null;
		// An id of 0 or an empty message yields null, so nothing is announced.
		if(notificationId != 0 && !TextUtils.isEmpty(message)){
			send = new byte[13];
			send[0] = HEAD1;
			send[1] = 0x08;
			send[2] = (byte) 0xFF;

			send[3] = 0;
			send[4] = 0;
			send[5] = 0x04;

			send[6] = 0x01;

			byte[] notifyIds = LwParserUtils.int32Tobytes(notificationId);
			// The four id bytes fill indexes 7 to 10.
			System.arraycopy(notifyIds, 0, send, 7, notifyIds.length);

			// The second checksum's range reaches index 11, so byte 11 must be written before byte
			// 12.
			send[11] = LwParserUtils.getXor(send, 3, 10);
			send[12] = LwParserUtils.getXor(send, 2, 11);

			Log.d("NotificationInfo", "toSend:"+ LwParserUtils.parse(send));
		}
		return send;
	}

	/**
	 * Splits message and package name into 20-byte packets once the device has
	 * answered with the matching notification id.
	 */
	public byte[] parseResponseToSend(byte[] response){

		try
		{
			byte[] send = null;
			if(response.length >= 8){

				// The echoed id sits in bytes 4 to 7, and replies shorter than 8 bytes return
				// null.
				int notifyId = LwParserUtils.bytesToint(response[4],response[5],response[6],response[7]);


				if(notifyId == notificationId) {
					byte[] msgBytes = message.getBytes("UTF-8");
					//发送数据的总个数
					int sendAllSize = 6 + msgBytes.length + packageName.length();
					byte[] messageBytes = new byte[sendAllSize];
					int count = 0;
					messageBytes[count++] = 0x03;

					byte[] bytes = LwParserUtils.int16TobytesSmall(msgBytes.length);
					messageBytes[count++] = bytes[0];
					messageBytes[count++] = bytes[1];

					System.arraycopy(message.getBytes(), 0, messageBytes, count, msgBytes.length);
					count += msgBytes.length;

					messageBytes[count++] = 0x00;
					messageBytes[count++] = 0x13;//包名字节
					messageBytes[count++] = 0x00;//协议头 结束

					System.arraycopy(packageName.getBytes(), 0, messageBytes, count, packageName.length());

					Log.d("messageBytes", "messageBytes=" + LwParserUtils.parse(messageBytes));

					byte packetSize = 16;
					// The condition reduces to i*16 < total, giving ceil(total/16) packets. Each
					// packet holds the head, size and index, then up to 16 payload bytes, and byte
					// 19 stays 0. For example, a total of 40 gives three packets, the last
					// carrying 8 bytes.
					for (byte i = 0; i * 20 < sendAllSize + i * 4; i++) {
						byte[] sends = new byte[20];
						sends[0] = HEAD2;
						sends[1] = packetSize;
						sends[2] = i;

						if (i == 0) {
							System.arraycopy(messageBytes, 0, sends, 3, Math.min(packetSize, sendAllSize));
						} else {
							System.arraycopy(messageBytes, i * packetSize, sends, 3, Math.min(packetSize, sendAllSize - i * packetSize));
						}
						Log.d("parseResponseToSend", "toSends,index=" + i + "->" + LwParserUtils.parse(sends));

						if (send == null)
							send = sends;
						else
							send = LwParserUtils.byteMerge(send, sends);
					}
					Log.d("parseResponseToSend", "sendTotal=->" + LwParserUtils.parse(send));
				}else {
					Log.e("parseResponseToSend", "notifyId !=notificationId");
				}
			}

			return send;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
}
