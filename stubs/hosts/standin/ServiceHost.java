package standin;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for Android's service manager, under Robolectric (which only records
 * startService/bindService). Once {@link #install()}ed for the running application it plays
 * Android's part for the app's own services (those its manifest declares), in Android's order on
 * the main looper: a start builds the service if needed (onCreate) and delivers onStartCommand; a
 * bind delivers onBind once and hands the binder to the connection (a bind without
 * BIND_AUTO_CREATE waits until the service is started); stopService and the last unbind destroy a
 * service that nothing keeps, and its connections get onServiceDisconnected. Other intents go to
 * Robolectric as before. {@link Hook} (named in src/test/resources/robolectric.properties) routes
 * the calls here.
 */
public final class ServiceHost {
    private static ServiceHost sHost;

    private final Application app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<ComponentName, ServiceController<? extends Service>> running = new HashMap<>();
    private final Map<ComponentName, IBinder> binders = new HashMap<>();
    private final Map<ComponentName, Boolean> started = new HashMap<>();
    private final Map<ServiceConnection, Binding> bindings = new LinkedHashMap<>();
    private int startId;

    private static class Binding {
        ComponentName name;
        Intent intent;
        int flags;
        IBinder delivered;
    }

    private ServiceHost(Application app) {
        this.app = app;
    }

    /**
     * The host of the running application, made on first call. An earlier application's services
     * ended with its process: they get no onDestroy (Robolectric has already reset what it
     * registered), so end them with {@link #shutdown()} before their test ends.
     */
    public static synchronized ServiceHost install() {
        Application app = RuntimeEnvironment.getApplication();
        if (!(Shadow.extract(app.getBaseContext()) instanceof Hook)) {
            throw new IllegalStateException("robolectric.properties must name standin.ServiceHost$Hook in shadows");
        }
        if (sHost == null || sHost.app != app) {
            sHost = new ServiceHost(app);
        }
        return sHost;
    }

    private static synchronized ServiceHost active() {
        return sHost != null && sHost.app == RuntimeEnvironment.getApplication() ? sHost : null;
    }

    /** The running instance of the service class, or null. */
    public <T extends Service> T get(Class<T> serviceClass) {
        for (ServiceController<? extends Service> controller : running.values()) {
            if (serviceClass.isInstance(controller.get())) {
                return serviceClass.cast(controller.get());
            }
        }
        return null;
    }

    /** Destroys every running service, as when the process ends. */
    public void shutdown() {
        for (ComponentName name : new ArrayList<>(running.keySet())) {
            destroy(name);
        }
    }

    private ComponentName resolve(Intent intent) {
        ComponentName name = intent.getComponent();
        if (name == null || !app.getPackageName().equals(name.getPackageName())) {
            return null;
        }
        try {
            app.getPackageManager().getServiceInfo(name, 0);
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private boolean start(Intent intent) {
        ComponentName name = resolve(intent);
        if (name == null) {
            return false;
        }
        Intent copy = new Intent(intent);
        main.post(() -> {
            Service service = create(name, copy);
            started.put(name, true);
            service.onStartCommand(copy, 0, ++startId);
            connectWaiting(name);
        });
        return true;
    }

    private boolean stop(Intent intent) {
        ComponentName name = resolve(intent);
        if (name == null || !running.containsKey(name)) {
            return false;
        }
        main.post(() -> {
            started.remove(name);
            destroyIfUnused(name);
        });
        return true;
    }

    private boolean bind(Intent intent, ServiceConnection connection, int flags) {
        ComponentName name = resolve(intent);
        if (name == null) {
            return false;
        }
        Binding binding = bindings.get(connection);
        if (binding == null || !name.equals(binding.name)) {
            binding = new Binding();
            bindings.put(connection, binding);
        }
        binding.name = name;
        binding.intent = new Intent(intent);
        binding.flags = flags;
        main.post(() -> {
            if (!running.containsKey(name) && (flags & Context.BIND_AUTO_CREATE) != 0) {
                create(name, intent);
            }
            connectWaiting(name);
        });
        return true;
    }

    private boolean unbind(ServiceConnection connection) {
        Binding binding = bindings.remove(connection);
        if (binding == null) {
            return false;
        }
        main.post(() -> destroyIfUnused(binding.name));
        return true;
    }

    private Service create(ComponentName name, Intent intent) {
        ServiceController<? extends Service> controller = running.get(name);
        if (controller == null) {
            try {
                Class<? extends Service> type = Class.forName(name.getClassName()).asSubclass(Service.class);
                controller = Robolectric.buildService(type, intent);
                // Android tells a new call-state listener the idle state with an empty number, Robolectric with null.
                TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
                ReflectionHelpers.setField(Shadow.extract(telephony), "incomingPhoneNumber", "");
                // onCreate is called directly: ServiceController.create() would run the main looper's queue.
                controller.get().onCreate();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            running.put(name, controller);
        }
        return controller.get();
    }

    private void connectWaiting(ComponentName name) {
        ServiceController<? extends Service> controller = running.get(name);
        if (controller == null) {
            return;
        }
        for (Map.Entry<ServiceConnection, Binding> entry : new ArrayList<>(bindings.entrySet())) {
            Binding binding = entry.getValue();
            if (!name.equals(binding.name) || binding.delivered != null) {
                continue;
            }
            IBinder binder = binders.get(name);
            if (binder == null) {
                binder = controller.get().onBind(binding.intent);
                binders.put(name, binder);
            }
            if (binder != null) {
                binding.delivered = binder;
                entry.getKey().onServiceConnected(name, binder);
            }
        }
    }

    private void destroyIfUnused(ComponentName name) {
        if (!running.containsKey(name) || started.containsKey(name)) {
            return;
        }
        boolean bound = false;
        for (Binding binding : bindings.values()) {
            bound |= name.equals(binding.name) && (binding.flags & Context.BIND_AUTO_CREATE) != 0;
        }
        if (!bound) {
            destroy(name);
        }
    }

    private void destroy(ComponentName name) {
        ServiceController<? extends Service> controller = running.remove(name);
        started.remove(name);
        boolean wasBound = binders.remove(name) != null;
        List<ServiceConnection> dropped = new ArrayList<>();
        for (Map.Entry<ServiceConnection, Binding> entry : bindings.entrySet()) {
            if (name.equals(entry.getValue().name)) {
                dropped.add(entry.getKey());
            }
        }
        if (wasBound) {
            controller.get().onUnbind(new Intent().setComponent(name));
        }
        controller.get().onDestroy();
        for (ServiceConnection connection : dropped) {
            Binding binding = bindings.remove(connection);
            if (binding.delivered != null) {
                connection.onServiceDisconnected(name);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    connection.onBindingDied(name);
                }
            }
        }
    }

    /**
     * Robolectric's ContextImpl shadow, passing the app's own service calls to the host
     * (startForegroundService comes through startService).
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class Hook extends ShadowContextImpl {
        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            ComponentName name = super.startService(service);
            ServiceHost host = active();
            return host != null && host.start(service) ? service.getComponent() : name;
        }

        @Implementation
        @Override
        protected boolean stopService(Intent service) {
            boolean stopped = super.stopService(service);
            ServiceHost host = active();
            return host != null ? host.stop(service) : stopped;
        }

        @Implementation
        @Override
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            ServiceHost host = active();
            return host != null && host.bind(service, connection, flags) || super.bindService(service, connection, flags);
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            ServiceHost host = active();
            if (host == null || !host.unbind(connection)) {
                super.unbindService(connection);
            }
        }
    }
}
