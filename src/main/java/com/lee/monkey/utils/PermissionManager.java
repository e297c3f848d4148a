/*
 * Splits a fixed set of runtime permissions into those to request directly and those the user has
 * already refused, which need an explanation first. A caller runs checkPermission, passes the
 * direct list to requestPermision and passes the explain list to showExplainDialog. The dialog
 * asks again only if the user confirms. Every request uses REQUEST_CODE_PERMISSION, so the
 * caller's permission-result callback can recognise it.
 */
package com.lee.monkey.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限：检查哪些权限需要申请、哪些需要先说明，再申请
 */
public class PermissionManager {
	public static final int REQUEST_CODE_PERMISSION = 0x101;

	private String[] permissions = null;
	/** 权限对应的说明文字 **/
	private Map<String, String> explains = null;

	private PermissionManager(String[] permissions, Map<String, String> explains) {
		this.permissions = permissions;
		this.explains = explains;
	}

	/**
	 * Both the permissions and their explanation texts are fixed when the object is created.
	 */
	public static PermissionManager newInstants(String[] permissions, Map<String, String> explains) {
		return new PermissionManager(permissions, explains);
	}

	/**
	 * 未授予的权限中，用户拒绝过的需要说明，其余直接申请
	 */
	public CheckPermissionResult checkPermission(Activity activity) {
		List<String> needRequest = new ArrayList<>();
		List<String> needExplain = new ArrayList<>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				// A permission that was never asked for returns false here and is requested
				// directly. One refused once returns true and needs an explanation.
				if (activity.shouldShowRequestPermissionRationale(permission)) {
					needExplain.add(permission);
				} else {
					needRequest.add(permission);
				}
			}
		}
		CheckPermissionResult result = new CheckPermissionResult();
		// Both arrays are empty rather than null when every permission is already granted.
		result.permissionsNeedRequest = needRequest.toArray(new String[0]);
		result.permissionsNeedExplaint = needExplain.toArray(new String[0]);
		return result;
	}

	public static void requestPermision(Activity activity, String[] permissions) {
		activity.requestPermissions(permissions, REQUEST_CODE_PERMISSION);
	}

	/**
	 * 一个对话框说明每个权限的用途，确定后再次申请；没有权限时不显示
	 */
	public void showExplainDialog(final Activity activity, final String[] permissions) {
		if (permissions == null || permissions.length == 0) {
			return;
		}
		StringBuilder message = new StringBuilder();
		for (String permission : permissions) {
			// Lines follow the order of the given array; trim then removes the final newline.
			message.append(explains.get(permission)).append("\n");
		}
		new AlertDialog.Builder(activity).setTitle("权限说明")
				.setMessage(message.toString().trim())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK requests exactly the explained permissions again; Cancel just closes
						// the dialog.
						requestPermision(activity, permissions);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create().show();
	}

	public static class CheckPermissionResult {
		/** 需要直接申请的权限 **/
		public String[] permissionsNeedRequest = null;
		/** 用户拒绝过、需要说明的权限 **/
		public String[] permissionsNeedExplaint = null;
	}
}
