/*
 * Stand-in for the native lmxjava library, which can't be had here. It does the local work for
 * real (handles, options, environment, client store, hostids and error texts) and stands for a
 * licence server that refuses every request.
 */
#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <errno.h>
#include <ifaddrs.h>
#include <net/if.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <pwd.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define STUB_VERSION 1

/* The LmxStatus codes that the stand-in gives. */
enum status {
    LMX_SUCCESS = 0, LMX_INVALID_PARAMETER = 2, LMX_NO_MEMORY = 5, LMX_FILE_READ_ERROR = 6,
    LMX_FEATURE_NOT_FOUND = 9, LMX_FILE_SAVE_ERROR = 22, LMX_HEARTBEAT_LOST_LICENSE = 43,
    LMX_AUTH_ERROR = 45, LMX_HOSTID_NOT_AVAILABLE = 53, LMX_NOT_INITIALIZED = 66
};

/* The LmxHostidType ordinals. */
enum hostid_type {
    HOSTID_ETHERNET, HOSTID_USERNAME, HOSTID_HOSTNAME, HOSTID_IPADDRESS, HOSTID_CUSTOM,
    HOSTID_DONGLE_HASPHL, HOSTID_HARDDISK, HOSTID_LONG, HOSTID_BIOS, HOSTID_WIN_PRODUCT_ID,
    HOSTID_AWS_INSTANCE_ID, HOSTID_UNKNOWN, HOSTID_ALL
};

#define MAX_SETTINGS 64
#define MAX_HOSTIDS 64
#define VALUE_SIZE 256

/* One LmxSettings value kept by a handle, by the setting's name. */
struct setting {
    char name[64];
    char *text;
    int number;
};

/* What a handle points to. */
struct state {
    struct setting settings[MAX_SETTINGS];
    int count;
    int disabled[HOSTID_ALL + 1];
};

struct hostids {
    int count;
    int type[MAX_HOSTIDS];
    char value[MAX_HOSTIDS][VALUE_SIZE];
};

static const char *string_settings[] = {
    "LMX_OPT_LICENSE_PATH", "LMX_OPT_CUSTOM_SHARE_STRING", "LMX_OPT_LICENSE_STRING",
    "LMX_OPT_SERVERSIDE_REQUEST_STRING", "LMX_OPT_CUSTOM_USERNAME", "LMX_OPT_CUSTOM_HOSTNAME",
    "LMX_OPT_RESERVATION_TOKEN", "LMX_OPT_BIND_ADDRESS", NULL
};

/* The detailed text of the last failed call on this thread. */
static __thread char last_error[1024];

#define STATE(handle) ((struct state *)(intptr_t)(handle))
#define SHOWN(text) ((text) == NULL ? "(null)" : (text))

/* A malloc'd copy of a Java string, NULL for null; the caller frees it. */
static char *copy_string(JNIEnv *env, jstring string)
{
    if (string == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return copy;
}

static int ordinal_of(JNIEnv *env, jobject constant)
{
    jclass type = (*env)->GetObjectClass(env, constant);
    return (*env)->CallIntMethod(env, constant, (*env)->GetMethodID(env, type, "ordinal", "()I"));
}

static void name_of(JNIEnv *env, jobject constant, char *out, size_t size)
{
    jclass type = (*env)->GetObjectClass(env, constant);
    jstring name = (*env)->CallObjectMethod(env, constant,
        (*env)->GetMethodID(env, type, "name", "()Ljava/lang/String;"));
    char *chars = copy_string(env, name);
    snprintf(out, size, "%s", chars);
    free(chars);
}

/* The short text of a status, made from its LmxStatus name: LMX_FEATURE_NOT_FOUND gives "Feature not found". */
static void short_text(JNIEnv *env, int code, char *out, size_t size)
{
    jclass type = (*env)->FindClass(env, "com/pelvavel/lmx/LmxStatus");
    jobject status = (*env)->CallStaticObjectMethod(env, type,
        (*env)->GetStaticMethodID(env, type, "valueOf", "(I)Lcom/pelvavel/lmx/LmxStatus;"), code);
    char name[128];
    size_t i;
    name_of(env, status, name, sizeof name);
    for (i = 0; name[i + 4] != '\0' && i + 1 < size; i++) {
        out[i] = name[i + 4] == '_' ? ' ' : i == 0 ? name[i + 4] : tolower((unsigned char)name[i + 4]);
    }
    out[i] = '\0';
}

/* Records the detailed text of a failed call and gives back its status. */
static int fail(JNIEnv *env, int status, const char *format, ...)
{
    char brief[128], detail[892];
    va_list args;
    va_start(args, format);
    vsnprintf(detail, sizeof detail, format, args);
    va_end(args);
    short_text(env, status, brief, sizeof brief);
    snprintf(last_error, sizeof last_error, "%s: %s", brief, detail);
    return status;
}

static int not_initialized(JNIEnv *env, const char *call)
{
    return fail(env, LMX_NOT_INITIALIZED, "%s needs an initialized handle", call);
}

/* Throws LmxException(status, handle), for the calls that give back an object. */
static void throw_exception(JNIEnv *env, int status, jlong handle)
{
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jclass type = (*env)->FindClass(env, "com/pelvavel/lmx/LmxException");
    jobject exception = (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "(IJ)V"), status, handle);
    if (exception != NULL) {
        (*env)->Throw(env, exception);
    }
}

static int init_handle(JNIEnv *env, jlongArray handle)
{
    jlong address = (jlong)(intptr_t)calloc(1, sizeof(struct state));
    if (address == 0) {
        return fail(env, LMX_NO_MEMORY, "init");
    }
    (*env)->SetLongArrayRegion(env, handle, 0, 1, &address);
    return LMX_SUCCESS;
}

static void free_handle(jlong handle)
{
    struct state *state = STATE(handle);
    if (state != NULL) {
        for (int i = 0; i < state->count; i++) {
            free(state->settings[i].text);
        }
        free(state);
    }
}

static struct setting *find_setting(struct state *state, const char *name, int create)
{
    for (int i = 0; i < state->count; i++) {
        if (strcmp(state->settings[i].name, name) == 0) {
            return &state->settings[i];
        }
    }
    if (!create) {
        return NULL;
    }
    struct setting *setting = &state->settings[state->count++];
    snprintf(setting->name, sizeof setting->name, "%s", name);
    return setting;
}

static const char *text_option(struct state *state, const char *name)
{
    struct setting *setting = find_setting(state, name, 0);
    return setting == NULL ? NULL : setting->text;
}

static int number_option(struct state *state, const char *name)
{
    struct setting *setting = find_setting(state, name, 0);
    return setting == NULL ? 0 : setting->number;
}

/* The kind of value a setting takes: 's' a string, 'h' an LmxHostidType, 'i' an int. */
static char setting_kind(const char *name)
{
    for (int i = 0; string_settings[i] != NULL; i++) {
        if (strcmp(name, string_settings[i]) == 0) {
            return 's';
        }
    }
    return strncmp(name, "LMX_OPT_HOSTID_", 15) == 0 && (strcmp(name + 15, "ENABLED") == 0
        || strcmp(name + 15, "DISABLED") == 0) ? 'h' : 'i';
}

/* Keeps one setting's value; kind is the kind of value that the caller hands in. */
static int set_option(JNIEnv *env, jlong handle, jobject jsetting, char kind, jstring text, int number, jobject hostidType)
{
    static const char *kinds[] = { "a string", "a hostid type", "an int" };
    struct state *state = STATE(handle);
    char name[64];
    if (state == NULL) {
        return not_initialized(env, "setOption");
    }
    if (jsetting == NULL) {
        return fail(env, LMX_INVALID_PARAMETER, "setting (null)");
    }
    name_of(env, jsetting, name, sizeof name);
    char wanted = setting_kind(name);
    if (wanted != kind || (kind == 'h' && hostidType == NULL)) {
        return fail(env, LMX_INVALID_PARAMETER, "setting %s takes %s", name, kinds[wanted == 's' ? 0 : wanted == 'h' ? 1 : 2]);
    }
    struct setting *setting = find_setting(state, name, 1);
    if (kind == 's') {
        free(setting->text);
        setting->text = copy_string(env, text);
    } else if (kind == 'h') {
        setting->number = ordinal_of(env, hostidType);
        for (int each = 0; each <= HOSTID_ALL; each++) {
            if (each == setting->number || setting->number == HOSTID_ALL) {
                state->disabled[each] = strcmp(name, "LMX_OPT_HOSTID_DISABLED") == 0;
            }
        }
    } else {
        setting->number = number;
    }
    return LMX_SUCCESS;
}

static void add_hostid(struct hostids *list, int type, const char *value)
{
    if (list->count < MAX_HOSTIDS && value != NULL && value[0] != '\0') {
        list->type[list->count] = type;
        snprintf(list->value[list->count++], VALUE_SIZE, "%s", value);
    }
}

/* The MAC address of each network interface but loopback; all-zero ones are skipped. */
static void read_ethernet(struct hostids *list)
{
    DIR *dir = opendir("/sys/class/net");
    struct dirent *entry;
    while (dir != NULL && (entry = readdir(dir)) != NULL) {
        char path[512], address[64] = "";
        if (entry->d_name[0] == '.' || strcmp(entry->d_name, "lo") == 0) {
            continue;
        }
        snprintf(path, sizeof path, "/sys/class/net/%s/address", entry->d_name);
        FILE *file = fopen(path, "r");
        if (file == NULL) {
            continue;
        }
        if (fgets(address, sizeof address, file) == NULL) {
            address[0] = '\0';
        }
        fclose(file);
        address[strcspn(address, "\n")] = '\0';
        if (strspn(address, "0:") < strlen(address)) {
            add_hostid(list, HOSTID_ETHERNET, address);
        }
    }
    if (dir != NULL) {
        closedir(dir);
    }
}

/* Each IPv4 address of an interface but loopback. */
static void read_ip_addresses(struct hostids *list)
{
    struct ifaddrs *all, *each;
    if (getifaddrs(&all) != 0) {
        return;
    }
    for (each = all; each != NULL; each = each->ifa_next) {
        char address[INET_ADDRSTRLEN];
        if (each->ifa_addr != NULL && each->ifa_addr->sa_family == AF_INET && !(each->ifa_flags & IFF_LOOPBACK)) {
            inet_ntop(AF_INET, &((struct sockaddr_in *)each->ifa_addr)->sin_addr, address, sizeof address);
            add_hostid(list, HOSTID_IPADDRESS, address);
        }
    }
    freeifaddrs(all);
}

/* Asks Lmx.customHostidCallback for the one custom hostid that it adds to an empty list. */
static int read_custom(JNIEnv *env, struct hostids *list)
{
    jclass arrayList = (*env)->FindClass(env, "java/util/ArrayList");
    jobject hostids = (*env)->NewObject(env, arrayList, (*env)->GetMethodID(env, arrayList, "<init>", "()V"));
    jclass lmx = (*env)->FindClass(env, "com/pelvavel/lmx/Lmx");
    jobject status = (*env)->CallStaticObjectMethod(env, lmx, (*env)->GetStaticMethodID(env, lmx,
        "customHostidCallback", "(Ljava/util/List;)Lcom/pelvavel/lmx/LmxStatus;"), hostids);
    if ((*env)->ExceptionCheck(env)) {
        return LMX_INVALID_PARAMETER;
    }
    int code = status == NULL ? LMX_INVALID_PARAMETER : (*env)->CallIntMethod(env, status,
        (*env)->GetMethodID(env, (*env)->GetObjectClass(env, status), "getValue", "()I"));
    if (code != LMX_SUCCESS) {
        return fail(env, code, "custom hostid callback gave status %d", code);
    }
    if ((*env)->CallIntMethod(env, hostids, (*env)->GetMethodID(env, arrayList, "size", "()I")) == 1) {
        jobject hostid = (*env)->CallObjectMethod(env, hostids,
            (*env)->GetMethodID(env, arrayList, "get", "(I)Ljava/lang/Object;"), 0);
        jclass hostidClass = (*env)->GetObjectClass(env, hostid);
        jobject type = (*env)->CallObjectMethod(env, hostid,
            (*env)->GetMethodID(env, hostidClass, "getType", "()Lcom/pelvavel/lmx/LmxHostidType;"));
        char *value = copy_string(env, (*env)->CallObjectMethod(env, hostid,
            (*env)->GetMethodID(env, hostidClass, "getValue", "()Ljava/lang/String;")));
        int custom = type != NULL && ordinal_of(env, type) == HOSTID_CUSTOM && value != NULL;
        if (custom) {
            add_hostid(list, HOSTID_CUSTOM, value);
        }
        free(value);
        if (custom) {
            return LMX_SUCCESS;
        }
    }
    return fail(env, LMX_INVALID_PARAMETER, "custom hostid callback must add exactly one LMX_HOSTID_CUSTOM hostid");
}

/* Gathers this machine's hostids of one type, or of every type for HOSTID_ALL. */
static int collect_hostids(JNIEnv *env, struct state *state, int type, struct hostids *list)
{
    char value[VALUE_SIZE];
    const char *custom;
    struct passwd *account;
    list->count = 0;
    if (type < 0 || type == HOSTID_UNKNOWN || type > HOSTID_ALL) {
        return fail(env, LMX_INVALID_PARAMETER, "hostid type %d", type);
    }
    for (int each = 0; each < HOSTID_UNKNOWN; each++) {
        if ((type != HOSTID_ALL && each != type) || state->disabled[each]) {
            continue;
        }
        switch (each) {
        case HOSTID_ETHERNET:
            read_ethernet(list);
            break;
        case HOSTID_USERNAME:
            custom = text_option(state, "LMX_OPT_CUSTOM_USERNAME");
            account = getpwuid(geteuid());
            add_hostid(list, each, custom != NULL ? custom : account != NULL ? account->pw_name : getenv("USER"));
            break;
        case HOSTID_HOSTNAME:
            custom = text_option(state, "LMX_OPT_CUSTOM_HOSTNAME");
            if (gethostname(value, sizeof value) != 0) {
                value[0] = '\0';
            }
            value[sizeof value - 1] = '\0';
            add_hostid(list, each, custom != NULL ? custom : value);
            break;
        case HOSTID_IPADDRESS:
            read_ip_addresses(list);
            break;
        case HOSTID_CUSTOM:
            if (number_option(state, "LMX_OPT_CUSTOM_HOSTID_FUNCTION")) {
                int status = read_custom(env, list);
                if (status != LMX_SUCCESS) {
                    return status;
                }
            }
            break;
        case HOSTID_LONG:
            snprintf(value, sizeof value, "%08x", (unsigned int)gethostid());
            add_hostid(list, each, value);
            break;
        default:
            /* No dongle, hard disk, BIOS, Windows product id or AWS instance id on this machine. */
            break;
        }
    }
    return LMX_SUCCESS;
}

/* The LmxHostidType constant of an ordinal. */
static jobject hostid_type(JNIEnv *env, int ordinal)
{
    jclass type = (*env)->FindClass(env, "com/pelvavel/lmx/LmxHostidType");
    jobjectArray values = (*env)->CallStaticObjectMethod(env, type,
        (*env)->GetStaticMethodID(env, type, "values", "()[Lcom/pelvavel/lmx/LmxHostidType;"));
    return (*env)->GetObjectArrayElement(env, values, ordinal);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCInit(JNIEnv *env, jobject self, jlongArray handle)
{
    return init_handle(env, handle);
}

JNIEXPORT void JNICALL Java_com_pelvavel_lmx_Lmx_jniCFree(JNIEnv *env, jobject self, jlong handle)
{
    free_handle(handle);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCGetVersion(JNIEnv *env, jobject self)
{
    return STUB_VERSION;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCSetOptionStr(JNIEnv *env, jobject self, jlong handle, jobject setting, jstring option)
{
    return set_option(env, handle, setting, 's', option, 0, NULL);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCSetOptionInt(JNIEnv *env, jobject self, jlong handle, jobject setting, jint option)
{
    return set_option(env, handle, setting, 'i', NULL, option, NULL);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCSetOptionEnumHostidType(JNIEnv *env, jobject self, jlong handle, jobject setting, jobject option)
{
    return set_option(env, handle, setting, 'h', NULL, 0, option);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCPutenv(JNIEnv *env, jobject self, jstring variable)
{
    char *text = copy_string(env, variable);
    char *equals = text == NULL ? NULL : strchr(text, '=');
    int status = LMX_SUCCESS;
    if (equals == NULL || equals == text) {
        status = fail(env, LMX_INVALID_PARAMETER, "environment variable '%s' is not NAME=value", SHOWN(text));
    } else {
        *equals = '\0';
        if ((equals[1] == '\0' ? unsetenv(text) : setenv(text, equals + 1, 1)) != 0) {
            status = fail(env, LMX_INVALID_PARAMETER, "environment variable '%s'", text);
        }
    }
    free(text);
    return status;
}

/* The client store file of a virtual filename, under $HOME/.lmxclientstore/, made when saving. */
static int store_path(JNIEnv *env, const char *name, char *path, size_t size, int saving)
{
    const char *home = getenv("HOME");
    int error = saving ? LMX_FILE_SAVE_ERROR : LMX_FILE_READ_ERROR;
    if (name == NULL || name[0] == '\0' || strchr(name, '/') != NULL || strcmp(name, ".") == 0 || strcmp(name, "..") == 0) {
        return fail(env, LMX_INVALID_PARAMETER, "client store filename '%s'", SHOWN(name));
    }
    if (home == NULL) {
        return fail(env, error, "client store file '%s': HOME is not set", name);
    }
    snprintf(path, size, "%s/.lmxclientstore", home);
    if (saving && mkdir(path, 0700) != 0 && errno != EEXIST) {
        return fail(env, error, "client store folder %s", path);
    }
    snprintf(path + strlen(path), size - strlen(path), "/%s", name);
    return LMX_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCClientStoreSave(JNIEnv *env, jobject self, jlong handle, jstring virtualFilename, jstring content)
{
    char path[4096];
    char *name = copy_string(env, virtualFilename), *text = copy_string(env, content);
    int status = STATE(handle) == NULL ? not_initialized(env, "clientStoreSave") : store_path(env, name, path, sizeof path, 1);
    if (status == LMX_SUCCESS && text == NULL) {
        status = fail(env, LMX_INVALID_PARAMETER, "content (null) for client store file '%s'", name);
    }
    if (status == LMX_SUCCESS) {
        FILE *file = fopen(path, "w");
        int written = file != NULL && fputs(text, file) >= 0;
        if ((file != NULL && fclose(file) != 0) || !written) {
            status = fail(env, LMX_FILE_SAVE_ERROR, "client store file '%s' (%s)", name, path);
        }
    }
    free(name);
    free(text);
    return status;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCClientStoreLoad(JNIEnv *env, jobject self, jlong handle, jstring virtualFilename, jobjectArray content)
{
    char path[4096];
    char *name = copy_string(env, virtualFilename);
    int status = STATE(handle) == NULL ? not_initialized(env, "clientStoreLoad") : store_path(env, name, path, sizeof path, 0);
    FILE *file = status == LMX_SUCCESS ? fopen(path, "r") : NULL;
    if (status == LMX_SUCCESS && file == NULL) {
        status = fail(env, LMX_FILE_READ_ERROR, "client store file '%s' (%s) was never saved", name, path);
    }
    if (file != NULL) {
        fseek(file, 0, SEEK_END);
        long size = ftell(file);
        char *text = malloc(size + 1);
        rewind(file);
        text[fread(text, 1, size, file)] = '\0';
        fclose(file);
        (*env)->SetObjectArrayElement(env, content, 0, (*env)->NewStringUTF(env, text));
        free(text);
    }
    free(name);
    return status;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCHostidSimple(JNIEnv *env, jobject self, jlong handle, jint hostidType, jobjectArray hostid)
{
    struct hostids list;
    int status = STATE(handle) == NULL ? not_initialized(env, "getHostidSimple") : collect_hostids(env, STATE(handle), hostidType, &list);
    if (status == LMX_SUCCESS && list.count == 0) {
        char name[64];
        name_of(env, hostid_type(env, hostidType), name, sizeof name);
        status = fail(env, LMX_HOSTID_NOT_AVAILABLE, "no hostid of type %s", name);
    }
    if (status == LMX_SUCCESS) {
        (*env)->SetObjectArrayElement(env, hostid, 0, (*env)->NewStringUTF(env, list.value[0]));
    }
    return status;
}

JNIEXPORT jobjectArray JNICALL Java_com_pelvavel_lmx_Lmx_jniCHostid(JNIEnv *env, jobject self, jlong handle, jobject hostidType)
{
    struct hostids list;
    int status = STATE(handle) == NULL ? not_initialized(env, "getHostid")
        : hostidType == NULL ? fail(env, LMX_INVALID_PARAMETER, "hostid type (null)")
        : collect_hostids(env, STATE(handle), ordinal_of(env, hostidType), &list);
    if (status != LMX_SUCCESS) {
        throw_exception(env, status, handle);
        return NULL;
    }
    jclass hostidClass = (*env)->FindClass(env, "com/pelvavel/lmx/LmxHostid");
    jmethodID constructor = (*env)->GetMethodID(env, hostidClass, "<init>", "(Lcom/pelvavel/lmx/LmxHostidType;Ljava/lang/String;)V");
    jobjectArray hostids = (*env)->NewObjectArray(env, list.count, hostidClass, NULL);
    for (int i = 0; i < list.count; i++) {
        jobject type = hostid_type(env, list.type[i]);
        jstring value = (*env)->NewStringUTF(env, list.value[i]);
        jobject hostid = (*env)->NewObject(env, hostidClass, constructor, type, value);
        (*env)->SetObjectArrayElement(env, hostids, i, hostid);
        (*env)->DeleteLocalRef(env, type);
        (*env)->DeleteLocalRef(env, value);
        (*env)->DeleteLocalRef(env, hostid);
    }
    return hostids;
}

JNIEXPORT jstring JNICALL Java_com_pelvavel_lmx_LmxException_jniCGetErrorMessage(JNIEnv *env, jobject self, jlong handle)
{
    return (*env)->NewStringUTF(env, last_error);
}

JNIEXPORT jstring JNICALL Java_com_pelvavel_lmx_LmxException_jniCGetErrorMessageSimple(JNIEnv *env, jobject self, jint err)
{
    char text[128];
    short_text(env, err, text, sizeof text);
    return (*env)->NewStringUTF(env, text);
}

/*
 * Licence requests. Nothing is ever checked out: the licence server that these calls stand for
 * refuses every request.
 */

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCCheckout(JNIEnv *env, jobject self, jlong handle, jstring featureName, jint verMajor, jint verMinor, jint option)
{
    struct state *state = STATE(handle);
    char *feature = copy_string(env, featureName);
    int status = LMX_FEATURE_NOT_FOUND;
    if (state == NULL) {
        status = not_initialized(env, "checkout");
    } else if (feature == NULL || feature[0] == '\0') {
        status = fail(env, LMX_INVALID_PARAMETER, "checkout of feature '%s'", SHOWN(feature));
    } else {
        if (number_option(state, "LMX_OPT_ALLOW_CHECKOUT_LESS_LICENSES")
                && number_option(state, "LMX_OPT_HEARTBEAT_CHECKOUT_FAILURE_FUNCTION")) {
            jclass lmx = (*env)->FindClass(env, "com/pelvavel/lmx/Lmx");
            (*env)->CallStaticVoidMethod(env, lmx, (*env)->GetStaticMethodID(env, lmx,
                "heartbeatCheckoutFailure", "(Ljava/lang/String;II)V"), featureName, 0, status);
        }
        if (!(*env)->ExceptionCheck(env)) {
            const char *path = text_option(state, "LMX_OPT_LICENSE_PATH");
            fail(env, status, "feature '%s' version %d.%d, license path %s%s%s", feature, verMajor, verMinor,
                path == NULL ? "" : "'", path == NULL ? "not set" : path, path == NULL ? "" : "'");
        }
    }
    free(feature);
    return status;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCCheckin(JNIEnv *env, jobject self, jlong handle, jstring featureName, jint option)
{
    char *feature = copy_string(env, featureName);
    int status = STATE(handle) == NULL ? not_initialized(env, "checkin")
        : feature == NULL ? fail(env, LMX_INVALID_PARAMETER, "checkin of feature (null)")
        : feature[0] == '\0' ? LMX_SUCCESS
        : fail(env, LMX_FEATURE_NOT_FOUND, "checkin of feature '%s', which is not checked out", feature);
    free(feature);
    return status;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCHeartbeat(JNIEnv *env, jobject self, jlong handle, jstring featureName)
{
    char *feature = copy_string(env, featureName);
    int status = STATE(handle) == NULL ? not_initialized(env, "heartbeat")
        : fail(env, LMX_HEARTBEAT_LOST_LICENSE, "heartbeat of feature '%s'", SHOWN(feature));
    free(feature);
    return status;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCGetExpireTime(JNIEnv *env, jobject self, jlong handle, jstring featureName)
{
    if (STATE(handle) == NULL) {
        not_initialized(env, "getExpireTime");
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCGetFeatureInfo(JNIEnv *env, jobject self, jlong handle, jstring featureName, jobject featureInfo)
{
    char *feature = copy_string(env, featureName);
    int status = STATE(handle) == NULL ? not_initialized(env, "getFeatureInfo")
        : fail(env, LMX_FEATURE_NOT_FOUND, "feature info of '%s'", SHOWN(feature));
    free(feature);
    return status;
}

static void set_int_field(JNIEnv *env, jobject object, const char *name, int value)
{
    (*env)->SetIntField(env, object, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, object), name, "I"), value);
}

static void set_object_field(JNIEnv *env, jobject object, const char *name, const char *signature, jobject value)
{
    (*env)->SetObjectField(env, object, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, object), name, signature), value);
}

/* Adds an LmxLicenseInfo for each entry of LMX_OPT_LICENSE_PATH; each one holds the refusal. */
JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCGetLicenseInfo(JNIEnv *env, jobject self, jlong handle, jobject licenseInfoList)
{
    if (STATE(handle) == NULL) {
        return not_initialized(env, "getLicenseInfo");
    }
    const char *path = text_option(STATE(handle), "LMX_OPT_LICENSE_PATH");
    char *paths = path == NULL ? NULL : strdup(path), *rest = NULL;
    jclass infoClass = (*env)->FindClass(env, "com/pelvavel/lmx/LmxLicenseInfo");
    jclass arrayList = (*env)->FindClass(env, "java/util/ArrayList");
    jmethodID newList = (*env)->GetMethodID(env, arrayList, "<init>", "()V");
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, licenseInfoList), "add", "(Ljava/lang/Object;)Z");
    for (char *entry = paths == NULL ? NULL : strtok_r(paths, ":", &rest); entry != NULL; entry = strtok_r(NULL, ":", &rest)) {
        char *at = strchr(entry, '@');
        int network = at != NULL && at != entry && strspn(entry, "0123456789") == (size_t)(at - entry);
        jobject info = (*env)->NewObject(env, infoClass, (*env)->GetMethodID(env, infoClass, "<init>", "()V"));
        set_object_field(env, info, "path", "Ljava/lang/String;", (*env)->NewStringUTF(env, entry));
        set_int_field(env, info, "licenseType", network ? 1 : 0);
        set_int_field(env, info, "port", network ? atoi(entry) : 0);
        set_int_field(env, info, "lmxStatus", LMX_FEATURE_NOT_FOUND);
        set_object_field(env, info, "features", "Ljava/util/List;", (*env)->NewObject(env, arrayList, newList));
        set_object_field(env, info, "users", "Ljava/util/List;", (*env)->NewObject(env, arrayList, newList));
        (*env)->CallBooleanMethod(env, licenseInfoList, add, info);
        (*env)->DeleteLocalRef(env, info);
    }
    free(paths);
    return LMX_SUCCESS;
}

/* A server log or server function call: no server holds a lease of the feature. */
static int server_call(JNIEnv *env, jlong handle, const char *call, jstring featureName, jstring message)
{
    char *feature = copy_string(env, featureName);
    int status = STATE(handle) == NULL ? not_initialized(env, call)
        : message == NULL ? fail(env, LMX_INVALID_PARAMETER, "%s message (null) for feature '%s'", call, SHOWN(feature))
        : fail(env, LMX_FEATURE_NOT_FOUND, "%s: no server holds a lease of feature '%s'", call, SHOWN(feature));
    free(feature);
    return status;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCServerLog(JNIEnv *env, jobject self, jlong handle, jstring feature, jstring message)
{
    return server_call(env, handle, "serverLog", feature, message);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_Lmx_jniCServerFunction(JNIEnv *env, jobject self, jlong handle, jstring feature, jstring message, jobjectArray response)
{
    return server_call(env, handle, "serverFunction", feature, message);
}

/*
 * Admin commands. They share the handle code with Lmx; the licence server refuses each command,
 * and no network connection is made.
 */

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_LmxAdmin_jniCInit(JNIEnv *env, jobject self, jlongArray handle)
{
    return init_handle(env, handle);
}

JNIEXPORT void JNICALL Java_com_pelvavel_lmx_LmxAdmin_jniCFree(JNIEnv *env, jobject self, jlong handle)
{
    free_handle(handle);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_LmxAdmin_jniCSetOptionInt(JNIEnv *env, jobject self, jlong handle, jobject name, jint value)
{
    return set_option(env, handle, name, 'i', NULL, value, NULL);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_LmxAdmin_jniCSetOptionStr(JNIEnv *env, jobject self, jlong handle, jobject name, jstring value)
{
    return set_option(env, handle, name, 's', value, 0, NULL);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_LmxAdmin_jniCSetOptionEnumHostidType(JNIEnv *env, jobject self, jlong handle, jobject name, jobject value)
{
    return set_option(env, handle, name, 'h', NULL, 0, value);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_LmxAdmin_jniCAdminReserve(JNIEnv *env, jobject self, jlong handle, jstring featureName, jint major, jint minor, jint count, jint duration, jstring tokenName)
{
    char *feature = copy_string(env, featureName), *token = copy_string(env, tokenName);
    int status = STATE(handle) == NULL ? not_initialized(env, "reserve")
        : feature == NULL || feature[0] == '\0' ? fail(env, LMX_INVALID_PARAMETER, "reserve of feature '%s'", SHOWN(feature))
        : fail(env, LMX_AUTH_ERROR, "the license server refused reserve of feature '%s' version %d.%d, count %d, token '%s'",
            feature, major, minor, count, SHOWN(token));
    free(feature);
    free(token);
    return status;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_LmxAdmin_jniCAdminReserveEarlyReturn(JNIEnv *env, jobject self, jlong handle, jstring featureName, jstring tokenName)
{
    char *feature = copy_string(env, featureName), *token = copy_string(env, tokenName);
    int status = STATE(handle) == NULL ? not_initialized(env, "reserveEarlyReturn")
        : feature == NULL || feature[0] == '\0' ? fail(env, LMX_INVALID_PARAMETER, "reserve early return of feature '%s'", SHOWN(feature))
        : fail(env, LMX_AUTH_ERROR, "the license server refused reserve early return of feature '%s', token '%s'", feature, SHOWN(token));
    free(feature);
    free(token);
    return status;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_LmxAdmin_jniCAdminUploadLicense(JNIEnv *env, jobject self, jlong handle, jstring filename, jstring content)
{
    char *name = copy_string(env, filename);
    int status = STATE(handle) == NULL ? not_initialized(env, "uploadLicense")
        : name == NULL || name[0] == '\0' ? fail(env, LMX_INVALID_PARAMETER, "upload of license file '%s'", SHOWN(name))
        : fail(env, LMX_AUTH_ERROR, "the license server refused upload of license file '%s'", name);
    free(name);
    return status;
}

/* A restart or shutdown of the server at hostname:port; the password is never shown. */
static int server_command(JNIEnv *env, jlong handle, const char *command, jstring hostname, int port)
{
    char *host = copy_string(env, hostname);
    int status = STATE(handle) == NULL ? not_initialized(env, command)
        : host == NULL || host[0] == '\0' || port < 1 || port > 65535
        ? fail(env, LMX_INVALID_PARAMETER, "%s of server '%s' port %d", command, SHOWN(host), port)
        : fail(env, LMX_AUTH_ERROR, "the license server refused %s of server %s port %d", command, host, port);
    free(host);
    return status;
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_LmxAdmin_jniCAdminRestartServer(JNIEnv *env, jobject self, jlong handle, jstring hostname, jint port, jstring password)
{
    return server_command(env, handle, "restart", hostname, port);
}

JNIEXPORT jint JNICALL Java_com_pelvavel_lmx_LmxAdmin_jniCAdminShutdownServer(JNIEnv *env, jobject self, jlong handle, jstring hostname, jint port, jstring password)
{
    return server_command(env, handle, "shutdown", hostname, port);
}
