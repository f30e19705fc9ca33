/*
 * Stores and reads per-package app strategies through the permission DAO held by the controller
 * context, and pushes one permission type out to packages. Every method fetches the DAO, treats a
 * null DAO as nothing to do, and releases the DAO reference in a finally block, so each fetch is
 * paired with one release. notifyChange reads rows through getPermissionMap on a background
 * thread, merges each row with the global config permission, and sends the result per package.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.database.Cursor;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.PermissionManager;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.dao.AppPermissionDao;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class StrategyRepo
{

    public static final String TAG = StrategyRepo.class.getSimpleName();

    /**
     * Reports true both after deleting all rows and when there is no DAO at all.
     */
    public static boolean clearAll(Context context)
    {
        AppPermissionDao dao = ControllerContext.getCtrl().getPermissionDao();
        if (dao == null)
        {
            return true;
        }

        try
        {
            dao.deleteAll();
        }
        finally
        {
            dao.releaseReference();
        }

        return true;
    }


    /**
     * Returns false only when there is no DAO; an exception from deleteByKey propagates after the
     * reference is released.
     */
    public static boolean delete(Context context, String key)
    {
        AppPermissionDao dao = ControllerContext.getCtrl().getPermissionDao();
        if (dao == null)
        {
            return false;
        }

        try
        {
            dao.deleteByKey(key);
        }
        finally
        {
            dao.releaseReference();
        }

        return true;
    }

    /**
     * Builds a package-name to permission map for one type by reading that type's column from
     * every row. T is chosen by the caller and the cast is unchecked, so it must match the class
     * PermissionManager produces for the type. PermissionType.None and a missing DAO both give an
     * empty map.
     */
    @SuppressWarnings("unchecked")
    public static <T extends PermissionBase> Map<String, T> getPermissionMap(PermissionType type, PermissionBase.IPredicate predicate)
    {
        Map<String, T> result = new HashMap<>();

        if (PermissionType.None == type)
        {
            return result;
        }

        AppPermissionDao dao = ControllerContext.getCtrl().getPermissionDao();
        if (dao == null)
        {
            return result;
        }

        Cursor cursor = null;
        try
        {
            String column = AppPermissionDao.getColumnName(type);
            // The query selects exactly two columns, package name at index 0 and the type's JSON
            // at index 1, and the reads in the loop depend on that order.
            StringBuilder builder = new StringBuilder("select ");
            builder.append(AppPermissionDao.Properties.PackageName.columnName).append(",").append(column);
            builder.append(" from data");

            cursor = dao.queryRaw(builder.toString());

            if (null == cursor)
            {
                return result;
            }

            while (cursor.moveToNext())
            {
                String packageName = cursor.getString(0);
                String value = cursor.getString(1);

                try
                {
                    // A null column, or a parse that returns null, falls back to a fresh default
                    // item, so every row has a value before the predicate filters it.
                    T permitTmp = (T) (value != null ? PermissionManager.parseJson(type, value) : null);

                    if (permitTmp == null)
                    {
                        permitTmp = (T) PermissionManager.createItem(type);
                    }

                    if (!predicate.apply(permitTmp))
                    {
                        continue;
                    }

                    result.put(packageName, permitTmp);
                }
                catch (Throwable e)
                {
                    // A failure on one row drops only that row, and the loop goes on with the
                    // next.
                    e.printStackTrace();
                }
            }
        }
        catch (Throwable t)
        {
            // A failure in the query or the cursor ends the scan but keeps the rows already
            // collected.
            UUSandboxLog.error(TAG, "getPermissionMap", t);
        }
        finally
        {
            IOUtils.closeQuietly(cursor);

            if (dao != null)
            {
                dao.releaseReference();
            }
        }

        return result;
    }

    /**
     * Returns null when there is no DAO, otherwise whatever dao.load gives for the package.
     */
    public static AppStrategy load(String pkg)
    {
        AppPermissionDao dao = ControllerContext.getCtrl().getPermissionDao();
        if (dao == null)
        {
            return null;
        }

        try
        {
            return dao.load(pkg);
        }
        finally
        {
            dao.releaseReference();
        }
    }

    /**
     * The work runs later on the Scheduler2 background thread, so the rows are read when the task
     * runs rather than when this is called, and the method returns at once.
     */
    public static void notifyChange(final Context context, final PermissionType type, final PermissionBase.IPredicate predicate)
    {
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                for (Map.Entry<String, PermissionBase> entry : getPermissionMap(type, predicate).entrySet())
                {
                    String pkg = entry.getKey();
                    // Each message carries only the one type that changed.
                    EnumMap<PermissionType, PermissionBase> item = new EnumMap<>(PermissionType.class);
                    item.put(type, entry.getValue());

                    PermissionBase configTmp = ControllerContext.getCtrl().getStratManager().getConfigPerm().getPermission(type);

                    // When a global config permission exists for this type, wrapDefault combines
                    // the row's value with it; a null result keeps the row's own value.
                    if (configTmp != null)
                    {
                        PermissionBase wrap = entry.getValue().wrapDefault(configTmp);
                        if (wrap != null)
                        {
                            item.put(type, wrap);
                        }
                    }

                    SandboxPermission config = new SandboxPermission(pkg, item);

                    if (UUSandboxLog.DEBUG)
                    {
                        UUSandboxLog.debug(TAG, "send:" + config);
                    }

                    ProtocolSender.sendToActive(entry.getKey(), config);
                }
            }
        };

        Scheduler2.getInstance().postBackground(task);
    }

    /**
     * Inserts when the entity has no id yet and reports whether insert returned a positive result;
     * otherwise updates and reports true. Exceptions from the DAO propagate after the release.
     */
    public static boolean save(Context context, AppStrategy permission)
    {
        AppPermissionDao dao = ControllerContext.getCtrl().getPermissionDao();
        if (dao == null)
        {
            return false;
        }

        try
        {
            if (permission.getId() == null)
            {
                return dao.insert(permission) > 0;
            }
            else
            {
                dao.update(permission);
            }
        }
        finally
        {
            dao.releaseReference();
        }

        return true;
    }


    /**
     * Loads the stored strategy, builds a new SandboxPermission from its current permission plus
     * the given items, and writes it back. Any exception on the way is logged and reported as
     * false.
     */
    public static boolean update(String packageName, EnumMap<PermissionType, PermissionBase> items)
    {
        AppPermissionDao dao = ControllerContext.getCtrl().getPermissionDao();
        if (dao == null)
        {
            return false;
        }

        try
        {
            AppStrategy strategy = dao.load(packageName);

            strategy.setPermission(new SandboxPermission(strategy.getPermission(), items));

            dao.update(strategy);
        }
        catch (Exception e)
        {
            UUSandboxLog.error(TAG, "update", e);
            return false;
        }
        finally
        {
            dao.releaseReference();

        }

        return true;
    }

}
