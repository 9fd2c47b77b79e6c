/*
 * Reaches StorageManager volume methods by reflection and turns any failure into an empty string
 * or null rather than an exception. invokeMethod does the lookup and the call. getVolumeState and
 * getVolumeList apply it to the system storage service, and getVolumePath applies it to a single
 * volume object.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

public final class StorageUtils
{	 
	public static Object invokeMethod(Object obj,
			String methodName, Class[] parameterClassTypes,
			Object[] parameterValues)
	{
		try
		{
			// A null obj throws here and is caught below, so it also yields null.
			Class cls = obj.getClass();
			
			// getMethod finds only public methods, including inherited ones; null parameter types
			// mean a no-argument method.
			java.lang.reflect.Method method =
					cls.getMethod(methodName, parameterClassTypes);
			
			Object retObj = method.invoke(obj, parameterValues);
			
			AdLog.debug("zyz.sdk", "Method \"" + methodName + "\" invoked success!");
			return retObj;
		}
		catch (Exception e)
		{
			AdLog.debug("zyz.sdk", "Method \"" + methodName + "\" invoked failed: " + e.getMessage());
			return null;
		}
	}

	public static String getVolumeState(Context context, String mountPoint)
	{
		String ret = "";
		
		if(Build.VERSION.SDK_INT < 9)
		{
			// 2.2 不支持
			
			return ret;
		}
		else
		{
			StorageManager obj = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			
			Class[] classes = new Class[1];
			classes[0] = String.class;
			
			Object[] parameterValues = new Object[1];
			parameterValues[0] = mountPoint;
			
			Object o_ret = invokeMethod(obj, "getVolumeState", classes, parameterValues);
			
			// A failed call returns the empty string.
			if (o_ret != null)
			    ret = (String)o_ret;
			
			return ret;
		}
	}

	public static String getVolumePath(Object volume)
	{
		String ret = "";
		
		Object o_ret = invokeMethod(volume, "getPath", null, null);
		
		if (o_ret != null)
			ret = (String)o_ret;
		
		return ret;
	}

	public static Object[] getVolumeList(Context context)
	{
		Object[] ret = null;
		
		if(Build.VERSION.SDK_INT >= 9)
		{
			StorageManager obj = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			
			Object o_ret = invokeMethod(obj, "getVolumeList", null, null);
			
			// Stays null below API 9 or when the reflective call fails.
			if (o_ret != null)
				ret = (Object[])o_ret;
		}

		return ret;
	}
}
