@Deprecated
package com.lorvidor.elvetor.param.req;
