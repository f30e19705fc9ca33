package com.ss.android.lark.passportc.dwarf

/**
 * The component of one host (an ActivityHost page), made by DwarfLocator. It also implements each
 * injector interface of its host (a one-argument method taking the host, such as
 * `inject(host)`), and injects the host's @Inject fields and methods from the host's scopes.
 */
interface ActivityComponent
