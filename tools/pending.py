#!/usr/bin/env python3
"""The development command for src/pending/java.

    tools/pending.py [--move] [--report FILE] [FOLDER ...]

Compiles src/main/java and stubs/ together with src/pending/java (or only the given folders of it, relative
to src/pending/java) without stopping at errors, and writes every error, per file, into one report
(target/pending-report.txt unless --report says otherwise). With --move it then looks for the pending files
that compile with what is in main: it drops each file that has errors, and the files that import what it declares,
and compiles again, Kotlin then Java, until nothing fails, and moves what is left into src/main/java with git mv.
The R$*.java fragments stay pending: the R that aapt writes holds their ids.

At most two compiles run at once on the machine (target/pending-slot-*.lock); one --move at a time.
Environment: PENDING_HEAP (the compiler's heap; default 12g for the whole tree, 6g for some folders).
"""
import fcntl, os, re, shutil, subprocess, sys, tempfile, time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MAIN = os.path.join(ROOT, 'src/main/java')
PENDING = os.path.join(ROOT, 'src/pending/java')
STUBS = os.path.join(ROOT, 'stubs')
TARGET = os.path.join(ROOT, 'target')
APP_TARGET = os.path.join(ROOT, 'android-app/target')
GENERATED = APP_TARGET
KOTLIN = '1.9.24'
SYNTHETIC = os.path.join(ROOT, 'kotlin-synthetic/target/kotlin-synthetic-1.0.jar')
KT_ERROR = re.compile(r'^(?:e: )?(?:file://)?(\S[^:]*\.kt):(\d+):(\d+): error: (.*)$')
HEAP = '12g'
JAVA_ERROR = re.compile(r'^(\S[^:]*\.java):(\d+): error: (.*)$')


def log(*args):
    print(*args, file=sys.stderr, flush=True)


def mvn(*args):
    subprocess.run(['mvn', '-q', *args], cwd=ROOT, check=True)


def installed(module):
    jar = os.path.expanduser(f'~/.m2/repository/com/daltavia/{module}/1.0/{module}-1.0.jar')
    return os.path.exists(jar) and os.path.getmtime(jar) > os.path.getmtime(os.path.join(ROOT, module, 'pom.xml'))


def classpaths(work):
    """The app's compile classpath, R written into this run's own folder, and the Kotlin compiler's classpath."""
    if not (installed('kotlin-synthetic') and installed('android-libs')):
        mvn('install', '-pl', '.,kotlin-synthetic,android-libs')
    app_cp = os.path.join(work, 'app.cp')
    mvn('-pl', 'android-app', 'dependency:build-classpath', '-Dmdep.includeScope=compile', f'-Dmdep.outputFile={app_cp}')
    subprocess.run(['bash', os.path.join(ROOT, 'tools/resources.sh'), work], cwd=ROOT, check=True,
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    pom = os.path.join(work, 'kotlinc-pom.xml')
    with open(pom, 'w') as f:
        f.write(f'''<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local</groupId><artifactId>kotlinc</artifactId><version>1</version>
<dependencies><dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler</artifactId>
<version>{KOTLIN}</version></dependency></dependencies></project>''')
    compiler_cp = os.path.join(work, 'kotlinc.cp')
    mvn('-f', pom, 'dependency:build-classpath', f'-Dmdep.outputFile={compiler_cp}')
    return open(app_cp).read().strip(), open(compiler_cp).read().strip()


def sources(folder):
    found = []
    for base, _, names in os.walk(folder):
        for n in names:
            if n.endswith(('.kt', '.java')):
                found.append(os.path.join(base, n))
    return found


def snapshot(files, folder):
    """Copies the files that still exist into folder (paths kept relative to the root), so that others' edits and
    moves during a compile do not disturb it; returns the copies' paths."""
    shutil.rmtree(folder, ignore_errors=True)
    copies = []
    for f in files:
        dest = os.path.join(folder, os.path.relpath(f, ROOT))
        try:
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copyfile(f, dest)
            copies.append(dest)
        except FileNotFoundError:
            pass
    return copies


def original(path, folder):
    path = os.path.abspath(os.path.join(ROOT, path))
    return os.path.join(ROOT, os.path.relpath(path, folder)) if path.startswith(folder + os.sep) else path


class Slot:
    """One of two machine-wide compile slots, so that helpers' compilers do not run the machine out of memory."""

    def __enter__(self):
        os.makedirs(TARGET, exist_ok=True)
        while True:
            for i in range(2):
                self.f = open(os.path.join(TARGET, f'pending-slot-{i}.lock'), 'w')
                try:
                    fcntl.flock(self.f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                    return self
                except BlockingIOError:
                    self.f.close()
            time.sleep(5)

    def __exit__(self, *exc):
        fcntl.flock(self.f, fcntl.LOCK_UN)
        self.f.close()


def kotlinc(files, app_cp, compiler_cp, out):
    """Compiles the Kotlin of files (with their Java for reference); returns {path: [errors]} and whether it failed."""
    args = os.path.join(out, '..', 'kotlinc.args')
    snap = os.path.abspath(os.path.join(out, '..', 'kotlin-sources'))
    files = snapshot(files, snap)
    with open(args, 'w') as f:
        for a in ['-d', out, '-cp', app_cp, '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-nowarn',
                  '-Xnullability-annotations=@android.annotation:ignore', '-Xskip-metadata-version-check',
                  f'-Xplugin={SYNTHETIC}',
                  '-P', 'plugin:org.jetbrains.kotlin.android:package=me.daltavia',
                  '-P', f'plugin:org.jetbrains.kotlin.android:variant=main;{ROOT}/src/main/res',
                  os.path.join(GENERATED, 'generated-sources/r'), *files]:
            f.write('"' + a.replace('\\', '\\\\').replace('"', '\\"') + '"\n')
    heap = os.environ.get('PENDING_HEAP', HEAP)
    with Slot():
        proc = subprocess.run(['java', f'-Xmx{heap}', '-Xss16m', '-cp', compiler_cp,
                               'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + args],
                              capture_output=True, text=True, cwd=ROOT)
    with open(os.path.join(out, '..', 'kotlinc.log'), 'w') as f:
        f.write(proc.stdout + proc.stderr)
    errors = {}
    for line in (proc.stdout + proc.stderr).splitlines():
        m = KT_ERROR.match(line)
        if m:
            errors.setdefault(original(m.group(1), snap), []).append(f'{m.group(2)}:{m.group(3)}: {m.group(4)}')
    if proc.returncode != 0 and not errors:
        raise SystemExit('kotlinc failed without file errors:\n' + (proc.stdout + proc.stderr)[-5000:])
    return errors, proc.returncode != 0


def javac(files, app_cp, kotlin_out, out):
    snap = os.path.abspath(os.path.join(out, '..', 'java-sources'))
    java = snapshot([f for f in files if f.endswith('.java')], snap)
    if not java:
        return {}
    args = os.path.join(out, '..', 'javac.args')
    with open(args, 'w') as f:
        for a in ['-d', out, '-cp', app_cp + os.pathsep + kotlin_out, '--release', '17', '-proc:none', '-nowarn',
                  '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', *java] + sources(os.path.join(GENERATED, 'generated-sources/r')):
            f.write('"' + a.replace('\\', '\\\\').replace('"', '\\"') + '"\n')
    with Slot():
        proc = subprocess.run(['javac', '-J-Xmx6g', '@' + args], capture_output=True, text=True, cwd=ROOT)
    errors = {}
    for line in (proc.stdout + proc.stderr).splitlines():
        m = JAVA_ERROR.match(line)
        if m:
            errors.setdefault(original(m.group(1), snap), []).append(f'{m.group(2)}: {m.group(3)}')
    if proc.returncode != 0 and not errors:
        raise SystemExit('javac failed without file errors:\n' + (proc.stdout + proc.stderr)[-5000:])
    return errors


def write_report(path, errors, note):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'# {note}\n# {sum(len(v) for v in errors.values())} errors in {len(errors)} files\n')
        for file in sorted(errors):
            f.write(f'\n== {os.path.relpath(file, ROOT)}\n')
            for e in errors[file]:
                f.write(f'  {e}\n')


TOP_LEVEL = re.compile(r'^(?:(?:public|internal|abstract|open|sealed|data|enum|annotation|inline|value|const|fun)\s+)*'
                       r'(?:class|interface|object|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:[\w<>?, ]+\.)?(\w+)', re.M)


def dependants(dropped, candidates):
    """The candidates that import a name that a dropped file declares, name it in full, or name a dropped class of their
    own package, and so on: they cannot compile without it, so they drop out with it and the loop needs fewer compiles."""
    def read(f):
        text = open(f, encoding='utf-8', errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        return (m.group(1) if m else ''), text
    texts = {f: read(f) for f in candidates if os.path.exists(f)}
    out, fresh = set(), set(dropped)
    while fresh:
        fqns, local = set(), {}
        for f in fresh:
            pkg, text = texts.get(f) or read(f)
            names = {os.path.splitext(os.path.basename(f))[0]} if f.endswith('.java') else set(TOP_LEVEL.findall(text))
            fqns.update(f'{pkg}.{n}' for n in names)
            local.setdefault(pkg, set()).update(n for n in names if n[:1].isupper())
        fresh = set()
        for f, (pkg, text) in texts.items():
            if f in out or f in dropped:
                continue
            imports = re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', text, re.M)
            parts = (i.split('.') for i in imports)
            if any('.'.join(s[:k]) in fqns for s in parts for k in range(2, len(s) + 1)) or \
                    local.get(pkg, set()) & set(re.findall(r'\b[A-Z]\w*', text)) or \
                    fqns & set(re.findall(r'\b(?:[a-z_]\w*\.)+[A-Za-z_]\w*', text)):
                fresh.add(f)
        out |= fresh
    return out


def is_fragment(path):
    return os.path.basename(path).startswith('R$')


def main(argv):
    move = '--move' in argv
    argv = [a for a in argv if a != '--move']
    report = os.path.join(TARGET, 'pending-report.txt')
    if '--report' in argv:
        i = argv.index('--report')
        report = os.path.abspath(argv[i + 1])
        del argv[i:i + 2]
    folders = [os.path.join(PENDING, a.strip('/')) for a in argv] or [PENDING]
    global HEAP
    HEAP = '6g' if argv else '12g'
    os.makedirs(TARGET, exist_ok=True)
    move_lock = None
    work = tempfile.mkdtemp(prefix='pending-', dir=TARGET)
    global GENERATED
    GENERATED = work
    try:
        app_cp, compiler_cp = classpaths(work)
        fixed = sources(MAIN) + sources(STUBS)
        pending = sorted({f for d in folders for f in sources(d) if not is_fragment(f)})
        log(f'{len(fixed)} files in main and stubs, {len(pending)} pending')

        def compile_all(candidates):
            out = os.path.join(work, 'classes')
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(out)
            errors, failed = kotlinc(fixed + candidates, app_cp, compiler_cp, out)
            if failed:
                return errors, 'kotlin'
            jout = os.path.join(work, 'java-classes')
            shutil.rmtree(jout, ignore_errors=True)
            os.makedirs(jout)
            return javac(fixed + candidates, app_cp, out, jout), 'java'

        started = time.time()
        errors, stage = compile_all(pending)
        if stage == 'kotlin':
            write_report(report, errors, 'kotlin stage only; the Java report follows')
            # The Java files were not compiled: compile them against what main has built, for their report.
            main_classes = os.path.join(APP_TARGET, 'classes')
            jout = os.path.join(work, 'java-report')
            os.makedirs(jout, exist_ok=True)
            java_errors = javac(fixed + pending, app_cp, main_classes, jout)
            for f, e in java_errors.items():
                errors.setdefault(f, []).extend(e)
        write_report(report, errors, f'main + stubs + {", ".join(os.path.relpath(d, ROOT) for d in folders)}'
                                     f' ({stage} stage; {int(time.time() - started)} s)')
        log(f'report: {os.path.relpath(report, ROOT)}: {len(errors)} files with errors')
        if not move:
            return 0
        move_lock = open(os.path.join(TARGET, 'pending-move.lock'), 'w')
        fcntl.flock(move_lock, fcntl.LOCK_EX)
        fixed = sources(MAIN) + sources(STUBS)
        candidates = [f for f in pending if (f not in errors or f.endswith('.java')) and os.path.exists(f)]
        follow = dependants({f for f in errors if f.endswith('.kt')}, candidates)
        candidates = [f for f in candidates if f not in follow]
        rounds = 0
        while True:
            errs, stage = compile_all(candidates)
            rounds += 1
            stuck = [f for f in errs if f not in candidates]
            if stuck:
                write_report(report + '.main', errs, 'errors in main or stubs: nothing moved')
                log(f'main or stubs have errors: see {os.path.relpath(report, ROOT)}.main')
                return 1
            if not errs:
                break
            write_report(f'{report}.drop{rounds}', errs, f'{stage} errors of the candidates, round {rounds}')
            follow = dependants(set(errs), candidates)
            candidates = [f for f in candidates if f not in errs and f not in follow]
            log(f'{stage}: {len(errs)} files drop out, {len(follow)} with them, {len(candidates)} candidates left')
        for f in candidates:
            dest = os.path.join(MAIN, os.path.relpath(f, PENDING))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            subprocess.run(['git', 'add', f], cwd=ROOT, check=True)
            subprocess.run(['git', 'mv', f, dest], cwd=ROOT, check=True)
        log(f'moved {len(candidates)} files into src/main/java')
        return 0
    finally:
        shutil.rmtree(work, ignore_errors=True)
        if move_lock:
            move_lock.close()


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
