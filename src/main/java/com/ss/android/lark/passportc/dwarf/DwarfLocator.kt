package com.ss.android.lark.passportc.dwarf

import android.content.Context
import androidx.fragment.app.Fragment
import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.passportc.api.UserPassport
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.entity.UserSession
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.net.JarURLConnection
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * The app's dependency graph, built at run time from the classes' own annotations:
 * - a class with an @Inject constructor is built with its parameters resolved, then its @Inject
 *   fields and methods are filled;
 * - a type returned by a @Provides method of an installed module is built by that method;
 * - @Singleton keeps one instance for the application, @UserScope one per signed-in user, and any
 *   other type is built anew each time;
 * - a user's scope also holds that user's UserSession and PassportApi, and a host's scope the host.
 *
 * Scopes nest: an ActivityHost's scope sits in its user's scope, which sits in the application's.
 */
object DwarfLocator {
    /** One level of the graph: the application, one user, or one ActivityHost. */
    class Scope internal constructor(
        internal val parent: Scope?,
        internal val user: UserSession?,
        host: Any?
    ) {
        private val hostRef = host?.let { WeakReference(it) }
        internal val host: Any? get() = hostRef?.get()
        internal val instances = ConcurrentHashMap<Class<*>, Any>()
    }

    private class Binding(val module: Any?, val method: Method)

    private val app = Scope(null, null, null)
    private val users = ConcurrentHashMap<String, Scope>()
    private val bindings = ConcurrentHashMap<Class<*>, Binding>()
    private val hosts = WeakHashMap<Any, Pair<Scope, ActivityComponent>>()
    private val injectors = ConcurrentHashMap<Class<*>, List<Class<*>>>()

    @Volatile
    private var appContext: Context? = null

    /**
     * Adds modules: each is a module instance or class (a Kotlin object's instance is used). Their
     * @Provides methods then build their return types.
     */
    @JvmStatic
    fun install(vararg modules: Any) {
        for (module in modules) {
            val type = module as? Class<*> ?: module.javaClass
            val instance = if (module is Class<*>) moduleInstance(module) else module
            for (method in type.declaredMethods) {
                if (method.annotations.any { it.annotationClass.java.name == "dagger.Provides" }) {
                    method.isAccessible = true
                    bindings[method.returnType] = Binding(if (Modifier.isStatic(method.modifiers)) null else instance, method)
                }
            }
        }
    }

    /**
     * The instance of a type in the scope of an owner: a Scope, a UserSession (that user's
     * scope), an ActivityHost (its own scope), or any other object, a Context included (the
     * application's scope).
     */
    @JvmStatic
    fun <T> locate(owner: Any, type: Class<T>): T = type.cast(resolve(scopeOf(owner), type))

    @JvmStatic
    fun <T> get(owner: Any, type: Class<T>): T = locate(owner, type)

    @JvmStatic
    fun scopeOf(owner: Any): Scope {
        remember(owner)
        return when (owner) {
            is Scope -> owner
            is UserSession -> userScope(owner)
            is ActivityHost -> hostEntry(owner).first
            else -> app
        }
    }

    /**
     * The component of a host (an Activity or Fragment), made on first use: an ActivityHost works
     * in its own user's scope, any other host in the foreground user's.
     */
    @JvmStatic
    fun componentOf(host: Any): ActivityComponent {
        remember(host)
        return hostEntry(host).second
    }

    /** The live hosts working for a user. */
    internal fun hostsOf(userId: String): List<ActivityHost> = synchronized(hosts) {
        hosts.filter { it.value.first.parent?.user?.userId == userId }.keys.filterIsInstance<ActivityHost>()
    }

    /** Drops a signed-out user's scope and everything kept in it. */
    internal fun release(userId: String) {
        users.remove(userId)
    }

    private fun userScope(session: UserSession): Scope =
        users.getOrPut(session.userId) { Scope(app, session, null) }

    private fun hostEntry(host: Any): Pair<Scope, ActivityComponent> = synchronized(hosts) {
        hosts.getOrPut(host) {
            val session = try {
                (host as? ActivityHost)?.provideUserSession()
            } catch (e: Exception) {
                null
            } ?: UserSessions.getDefaultSession()
            val scope = Scope(userScope(session), session, host)
            scope to newComponent(host, scope)
        }
    }

    private fun remember(owner: Any) {
        if (appContext != null) return
        val context = when (owner) {
            is Context -> owner
            is Fragment -> owner.context
            else -> null
        }
        appContext = context?.applicationContext
    }

    private fun resolve(scope: Scope, type: Type): Any? {
        val raw = rawClass(type)
        if (raw == Provider::class.java) {
            val provided = (type as ParameterizedType).actualTypeArguments[0]
            return Provider { resolve(scope, provided) }
        }
        if (raw == UserSession::class.java) return userOf(scope).user
        var level: Scope? = scope
        while (level != null) {
            if (level.host != null && raw.isInstance(level.host)) return level.host
            level.instances[raw]?.let { return it }
            level = level.parent
        }
        if (Context::class.java.isAssignableFrom(raw)) {
            appContext?.let { if (raw.isInstance(it)) return it }
        }
        if (raw == PassportApi::class.java) {
            val user = userOf(scope)
            return synchronized(this) { user.instances.getOrPut(raw) { UserPassport(user.user!!) } }
        }
        val binding = bindings[raw]
        if (binding != null) {
            return create(scope, raw, binding.method.annotations) { target ->
                invoke(binding.method, binding.module, binding.method.genericParameterTypes.map { resolve(target, it) })
            }
        }
        val constructor = raw.declaredConstructors.firstOrNull { it.isAnnotationPresent(Inject::class.java) }
            ?: throw IllegalStateException("Dwarf: nothing builds $raw; give it an @Inject constructor or install a module")
        constructor.isAccessible = true
        return create(scope, raw, raw.annotations) { target ->
            val instance = try {
                constructor.newInstance(*constructor.genericParameterTypes.map { resolve(target, it) }.toTypedArray())
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            injectMembers(target, instance)
            instance
        }
    }

    /** Builds in the scope the annotations ask for, keeping the instance there when scoped. */
    private fun create(scope: Scope, raw: Class<*>, annotations: Array<Annotation>, build: (Scope) -> Any?): Any? {
        val target = when {
            annotations.any { it is Singleton } -> app
            annotations.any { it is UserScope } -> userOf(scope)
            else -> return build(scope)
        }
        return synchronized(this) {
            target.instances[raw] ?: build(target)?.also { target.instances[raw] = it }
        }
    }

    /** The nearest user scope; the application's scope stands in the foreground user's. */
    private fun userOf(scope: Scope): Scope {
        var level: Scope? = scope
        while (level != null) {
            if (level.user != null) return users[level.user!!.userId] ?: level
            level = level.parent
        }
        return userScope(UserSessions.getDefaultSession())
    }

    private fun injectMembers(scope: Scope, target: Any) {
        val chain = generateSequence<Class<*>>(target.javaClass) { it.superclass }.toList().asReversed()
        for (type in chain) {
            for (field in type.declaredFields) {
                if (field.isAnnotationPresent(Inject::class.java) && !Modifier.isStatic(field.modifiers)) {
                    field.isAccessible = true
                    field.set(target, resolve(scope, field.genericType))
                }
            }
            for (method in type.declaredMethods) {
                if (method.isAnnotationPresent(Inject::class.java) && !Modifier.isStatic(method.modifiers)) {
                    method.isAccessible = true
                    invoke(method, target, method.genericParameterTypes.map { resolve(scope, it) })
                }
            }
        }
    }

    private fun invoke(method: Method, receiver: Any?, args: List<Any?>): Any? = try {
        method.invoke(receiver, *args.toTypedArray())
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }

    private fun newComponent(host: Any, scope: Scope): ActivityComponent {
        val interfaces = listOf(ActivityComponent::class.java) + injectorsOf(host.javaClass)
        return Proxy.newProxyInstance(host.javaClass.classLoader, interfaces.toTypedArray()) { proxy, method, args ->
            when {
                method.name == "equals" && args?.size == 1 -> proxy === args[0]
                method.name == "hashCode" && args == null -> System.identityHashCode(proxy)
                method.name == "toString" && args == null -> "ActivityComponent of ${scope.host}"
                args?.size == 1 && method.returnType == Void.TYPE -> {
                    injectMembers(scope, args!![0]!!)
                    null
                }
                args == null -> resolve(scope, method.genericReturnType)
                else -> throw UnsupportedOperationException("Dwarf: $method")
            }
        } as ActivityComponent
    }

    /**
     * The injector interfaces of a host class: public interfaces in the packages of the class and
     * its superclasses with a one-argument void method that takes the host.
     */
    private fun injectorsOf(hostClass: Class<*>): List<Class<*>> = injectors.getOrPut(hostClass) {
        val loader = hostClass.classLoader ?: return@getOrPut emptyList()
        generateSequence(hostClass) { it.superclass }
            .map { it.`package`?.name ?: "" }
            .filter { it.isNotEmpty() && !it.startsWith("android") && !it.startsWith("java") && !it.startsWith("kotlin") }
            .distinct()
            .flatMap { classNames(loader, it) }
            .distinct()
            .mapNotNull { name ->
                try {
                    Class.forName(name, false, loader)
                } catch (e: Throwable) {
                    null
                }
            }
            .filter { type ->
                type.isInterface && Modifier.isPublic(type.modifiers) && type.methods.any {
                    !it.isDefault && it.parameterTypes.size == 1 && it.returnType == Void.TYPE &&
                        it.parameterTypes[0] != Any::class.java && it.parameterTypes[0].isAssignableFrom(hostClass)
                }
            }
            .toList()
    }

    private fun classNames(loader: ClassLoader, packageName: String): Sequence<String> {
        val path = packageName.replace('.', '/')
        return loader.getResources(path).asSequence().flatMap { url ->
            when (url.protocol) {
                "file" -> File(url.toURI()).list()?.asSequence() ?: emptySequence()
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().asSequence()
                    .map { it.name }
                    .filter { it.startsWith("$path/") && it.indexOf('/', path.length + 1) < 0 }
                    .map { it.substring(path.length + 1) }
                else -> emptySequence()
            }
        }.filter { it.endsWith(".class") }.map { "$packageName.${it.removeSuffix(".class")}" }
    }

    private fun moduleInstance(type: Class<*>): Any? {
        type.declaredFields.firstOrNull { it.name == "INSTANCE" && Modifier.isStatic(it.modifiers) }?.let {
            it.isAccessible = true
            return it.get(null)
        }
        if (Modifier.isAbstract(type.modifiers)) return null
        val constructor = type.getDeclaredConstructor()
        constructor.isAccessible = true
        return constructor.newInstance()
    }

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawClass(type.rawType)
        else -> Any::class.java
    }
}
