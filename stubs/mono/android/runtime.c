/*
 * Stand-in for the .NET for Android runtime: the native half of mono.android.Runtime. Each n_
 * native that Runtime.register names is bound with RegisterNatives to a libffi closure built for
 * its JNI signature; the closure boxes the arguments, hands the call to Runtime.invoke and unboxes
 * what the managed side returns.
 */
#include <jni.h>
#include <ffi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	ffi_cif cif;
	ffi_type **types;
	char *params;		/* one JNI type letter a parameter, L for every reference */
	char ret;
	jclass runtime;
	jmethodID invoke;
	jstring method;
} binding;

static ffi_type *ffi_of (char c)
{
	switch (c) {
	case 'Z': return &ffi_type_uint8;
	case 'B': return &ffi_type_sint8;
	case 'C': return &ffi_type_uint16;
	case 'S': return &ffi_type_sint16;
	case 'I': return &ffi_type_sint32;
	case 'J': return &ffi_type_sint64;
	case 'F': return &ffi_type_float;
	case 'D': return &ffi_type_double;
	case 'V': return &ffi_type_void;
	default: return &ffi_type_pointer;
	}
}

/* The letter of the type at s, and in *next where the type after it starts. */
static char type_at (const char *s, const char **next)
{
	char c = *s == '[' ? 'L' : *s;
	while (*s == '[')
		s++;
	*next = (*s == 'L' ? strchr (s, ';') : s) + 1;
	return c;
}

static jobject box (JNIEnv *env, char c, void *value)
{
	const char *cls;
	jvalue v;
	char sig [32];
	switch (c) {
	case 'Z': cls = "java/lang/Boolean"; v.z = *(jboolean *) value; break;
	case 'B': cls = "java/lang/Byte"; v.b = *(jbyte *) value; break;
	case 'C': cls = "java/lang/Character"; v.c = *(jchar *) value; break;
	case 'S': cls = "java/lang/Short"; v.s = *(jshort *) value; break;
	case 'I': cls = "java/lang/Integer"; v.i = *(jint *) value; break;
	case 'J': cls = "java/lang/Long"; v.j = *(jlong *) value; break;
	case 'F': cls = "java/lang/Float"; v.f = *(jfloat *) value; break;
	case 'D': cls = "java/lang/Double"; v.d = *(jdouble *) value; break;
	default: return *(jobject *) value;
	}
	snprintf (sig, sizeof sig, "(%c)L%s;", c, cls);
	jclass k = (*env)->FindClass (env, cls);
	return (*env)->CallStaticObjectMethodA (env, k, (*env)->GetStaticMethodID (env, k, "valueOf", sig), &v);
}

static void unbox (JNIEnv *env, char c, jobject o, void *ret)
{
	const char *name = c == 'Z' ? "booleanValue" : c == 'B' ? "byteValue" : c == 'C' ? "charValue"
		: c == 'S' ? "shortValue" : c == 'I' ? "intValue" : c == 'J' ? "longValue"
		: c == 'F' ? "floatValue" : "doubleValue";
	char sig [] = { '(', ')', c, 0 };
	if (o == NULL) {
		(*env)->ThrowNew (env, (*env)->FindClass (env, "java/lang/NullPointerException"),
			"The managed side returned null for a primitive result");
		return;
	}
	jmethodID id = (*env)->GetMethodID (env, (*env)->GetObjectClass (env, o), name, sig);
	if (id == NULL)
		return;
	switch (c) {
	case 'Z': *(ffi_arg *) ret = (*env)->CallBooleanMethod (env, o, id); break;
	case 'B': *(ffi_sarg *) ret = (*env)->CallByteMethod (env, o, id); break;
	case 'C': *(ffi_arg *) ret = (*env)->CallCharMethod (env, o, id); break;
	case 'S': *(ffi_sarg *) ret = (*env)->CallShortMethod (env, o, id); break;
	case 'I': *(ffi_sarg *) ret = (*env)->CallIntMethod (env, o, id); break;
	case 'J': *(jlong *) ret = (*env)->CallLongMethod (env, o, id); break;
	case 'F': *(jfloat *) ret = (*env)->CallFloatMethod (env, o, id); break;
	case 'D': *(jdouble *) ret = (*env)->CallDoubleMethod (env, o, id); break;
	}
}

/* The one function behind every bound native: args are JNIEnv *, the peer, then its parameters. */
static void call (ffi_cif *cif, void *ret, void **args, void *data)
{
	binding *b = data;
	JNIEnv *env = *(JNIEnv **) args [0];
	jsize i, n = (jsize) strlen (b->params);
	jobjectArray list = (*env)->NewObjectArray (env, n, (*env)->FindClass (env, "java/lang/Object"), NULL);
	if (b->ret != 'V')
		memset (ret, 0, cif->rtype->size > sizeof (ffi_arg) ? cif->rtype->size : sizeof (ffi_arg));
	for (i = 0; i < n && !(*env)->ExceptionCheck (env); i++)
		(*env)->SetObjectArrayElement (env, list, i, box (env, b->params [i], args [i + 2]));
	if ((*env)->ExceptionCheck (env))
		return;
	jobject result = (*env)->CallStaticObjectMethod (env, b->runtime, b->invoke, *(jobject *) args [1], b->method, list);
	if ((*env)->ExceptionCheck (env) || b->ret == 'V')
		return;
	if (b->ret == 'L')
		*(jobject *) ret = result;
	else
		unbox (env, b->ret, result, ret);
}

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind (JNIEnv *env, jclass runtime, jclass type, jstring name, jstring signature)
{
	const char *n = (*env)->GetStringUTFChars (env, name, NULL);
	const char *sig = (*env)->GetStringUTFChars (env, signature, NULL);
	const char *s, *next;
	int i, count = 0;
	binding *b = calloc (1, sizeof *b);
	void *code;

	for (s = sig + 1; *s != ')'; s = next, count++)
		type_at (s, &next);
	b->params = calloc (count + 1, 1);
	b->types = calloc (count + 2, sizeof (ffi_type *));
	b->types [0] = b->types [1] = &ffi_type_pointer;
	for (s = sig + 1, i = 0; *s != ')'; s = next, i++) {
		b->params [i] = type_at (s, &next);
		b->types [i + 2] = ffi_of (b->params [i]);
	}
	b->ret = type_at (s + 1, &next);
	b->runtime = (*env)->NewGlobalRef (env, runtime);
	b->invoke = (*env)->GetStaticMethodID (env, runtime, "invoke", "(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
	/* The managed method is the native's name without its n_ prefix. */
	b->method = (*env)->NewGlobalRef (env, (*env)->NewStringUTF (env, strncmp (n, "n_", 2) ? n : n + 2));

	ffi_closure *closure = ffi_closure_alloc (sizeof (ffi_closure), &code);
	ffi_prep_cif (&b->cif, FFI_DEFAULT_ABI, count + 2, ffi_of (b->ret), b->types);
	ffi_prep_closure_loc (closure, &b->cif, call, b, code);
	JNINativeMethod method = { (char *) n, (char *) sig, code };
	/* A name or signature that matches no native throws NoSuchMethodError, left to the caller. */
	(*env)->RegisterNatives (env, type, &method, 1);
	(*env)->ReleaseStringUTFChars (env, name, n);
	(*env)->ReleaseStringUTFChars (env, signature, sig);
}
