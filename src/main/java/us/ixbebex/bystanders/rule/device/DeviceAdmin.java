/*
 * The device admin the screen-lock setting asks for; its policies are in res/xml/device_admin.xml.
 */
package us.ixbebex.bystanders.rule.device;

import android.app.admin.DeviceAdminReceiver;

public class DeviceAdmin extends DeviceAdminReceiver {
}
