/*
 * Lazily parses the app's dotted version name into major, minor and build numbers and caches them
 * in static fields; each getter runs the parse before reading its field.
 */
package com.velnelia.plugin.utils;

import com.tencent.mobileqq.transfile.RichMediaUtil;
import com.tencent.qphone.base.util.QLog;

public class PackageUtils
{
	private static final String TAG = "PackageUtils";

	private static int majorVersion = 0;
	private static int minorVersion = 0;
	private static int buildVersion = 0;

	private static void parseVersionName()
	{
		// A build number of 0 means not yet parsed, so a name with fewer than three parts, a bad
		// number or a build of 0 retries on every call; "8.4.10" gives 8, 4 and 10.
		if (buildVersion == 0)
		{
			String versionNumber = RichMediaUtil.getVersionName();

			String[] versions = versionNumber.split("\\.");

			if (versions.length >= 3)
			{
				try
				{
					majorVersion = Integer.valueOf(versions[0]);
					minorVersion = Integer.valueOf(versions[1]);
					int build = Integer.valueOf(versions[2]).intValue();
					if (build != RichMediaUtil.getVersionCode())
					{
						if (QLog.isColorLevel())
						{
							QLog.e(TAG, QLog.CLR, "build version in versionName not equal versionCode");
						}
					}
					buildVersion = build;
				}
				catch (NumberFormatException e)
				{
					QLog.w(TAG, QLog.USR, e.getMessage(), e);
				}
			}
		}
	}

	public static int getMajorVersion()
	{
		parseVersionName();
		return majorVersion;
	}

	public static int getMinorVersion()
	{
		parseVersionName();
		return minorVersion;
	}

	public static int getBuildVersion()
	{
		parseVersionName();
		return buildVersion;
	}
}
