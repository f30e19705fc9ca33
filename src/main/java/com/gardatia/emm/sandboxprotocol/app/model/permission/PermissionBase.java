/*
 * Shared base for the permission models, holding a type fixed at construction and a control that
 * defaults to Allow. Subclasses call readBaseJson for each JSON key and skip what it rejects, call
 * writeBaseJson to add "ctl", and call equalsBase before comparing their own fields. The static
 * adapter is shared by every instance and is read by subclasses such as the bookmark model.
 * Methods such as update, wrapDefault, readCompatibleJson and isSupportVss are no-op defaults for
 * subclasses to override.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.IJsonParsable;
import com.gardatia.emm.sandboxprotocol.app.model.base.IPermissionAdapter;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUpdatable;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * model
 */
public abstract class PermissionBase implements IJsonParsable, IUUParcelable, IUpdatable
{
    /**
     * Package-private and static, set through setAdapter and shared by all instances. It is null
     * until set.
     */
    static IPermissionAdapter sAdapter;

    public final PermissionType type;

    /**
     * Subclasses can change it through readBaseJson or setControl; the Bluetooth model derives it
     * from its own use control.
     */
    protected PermissionControl ctrl = PermissionControl.Allow;

    public PermissionBase(PermissionType type)
    {
        this.type = type;
    }

    /**
     * Check two {@code Collection} equals.
     */
    protected static boolean equalsCollection(Collection<?> one, Collection<?> other)
    {
        // Null counts as empty, so a null collection and an empty list compare equal. In that case
        // both sizes are 0 and the method returns true before containsAll is reached, which also
        // keeps it from being called on null.
        int oneSize = one != null ? one.size() : 0;
        int otherSize = other != null ? other.size() : 0;
        if (oneSize != otherSize)
        {
            return false;
        }
        else if(oneSize == 0)
        {
            return true;
        }
        return one.containsAll(other);
    }

    public static IPermissionAdapter getAdapter()
    {
        return sAdapter;
    }

    public static void setAdapter(IPermissionAdapter adapter)
    {
        sAdapter = adapter;
    }

    /**
     * Null and empty strings are treated as equal.
     */
    protected static boolean strEquals(String one, String other)
    {
        if (TextUtils.isEmpty(one) && TextUtils.isEmpty(other))
        {
            return true;
        }
        return TextUtils.equals(one, other);
    }

    @Override
    public abstract boolean equals(Object object);

    protected final boolean equalsBase(Class<?> clz, Object object)
    {
        if (object == null)
        {
            return false;
        }
        else if(this == object)
        {
            return true;
        }
        // Requires the same control and an object that is an instance of clz. Callers pass their
        // own class and then cast, and this check is what makes that cast valid.
        return object instanceof PermissionBase
                && ctrl == ((PermissionBase)object).ctrl
                && clz.isInstance(object);
    }

    public PermissionControl getControl()
    {
        return ctrl;
    }

    public boolean isActive()
    {
        return ctrl.isActive();
    }

    public boolean isActiveFake()
    {
        return PermissionControl.Fake == ctrl;
    }

    public boolean isActiveForbidden()
    {
        return PermissionControl.Forbidden == ctrl;
    }

    public boolean isActiveList()
    {
        return PermissionControl.List == ctrl;
    }

    public boolean isActivePrompt()
    {
        return PermissionControl.Prompt == ctrl;
    }

    /**
     * whether support vss.
     * @return {@code true} is support vss, otherwise {@code false}.
     */
    public boolean isSupportVss()
    {
        return false;
    }

    public boolean isValid()
    {
        return PermissionControl.isValid(ctrl);
    }

    protected boolean readBaseJson(JsonReader in, String key) throws IOException
    {
        // Consumes the value and returns true only when the key is "ctl". For any other key
        // nothing is read, so the caller must read or skip the value itself.
        if ("ctl".equals(key))
        {
            this.ctrl = PermissionControl.valueOfJson(in.nextInt());
            return true;
        }
        return false;
    }

    public void readCompatibleJson(int count, JSONArray array) throws Exception
    {}

    public void setControl(PermissionControl control)
    {
        this.ctrl = control;
    }

    @Override
    public int sizeToParcel()
    {
        return 1;
    }

    @Override
    public String toString()
    {
        return "ctl:"+ctrl;
    }

    @Override
    public int typeToParcel()
    {
        return 2;
    }

    @Override
    public boolean update(String configRoot)
    {
        return false;
    }

    public PermissionBase wrapDefault(PermissionBase from)
    {
        return null;
    }

    protected void writeBaseJson(JSONObject root) throws Exception
    {
        root.put("ctl", this.ctrl.value);
    }

    @Override
    public void writeToParcel(Parcel out)
    {
        // The base parcel layout is the type followed by the control. Subclasses that use
        // writeToParcel2 write only the type and then supply their own control value.
        out.writeInt(type.value);
        out.writeInt(ctrl.value);
    }

    /**
     * configRoot is ignored by default. The bookmark model overrides this form to append its
     * database path.
     */
    public void writeToParcel(Parcel out, String configRoot)
    {
        writeToParcel(out);
    }

    public void writeToParcel2(Parcel out)
    {
        out.writeInt(type.value);
    }

    public static interface IPredicate<T extends PermissionBase>
    {
        public boolean apply(T permission);
    }

    /**
     * Declared with a raw type so it can be used where any IPredicate parameterization is
     * expected. It accepts every permission.
     */
    public static final IPredicate predicateAll = new IPredicate<PermissionBase>()
    {
        @Override
        public boolean apply(PermissionBase permission)
        {
            return true;
        }
    };
}
