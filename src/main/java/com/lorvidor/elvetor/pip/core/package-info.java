/**
 * Package-level annotation that marks every type in this package as deprecated.
 */
@Deprecated
package com.lorvidor.elvetor.pip.core;
